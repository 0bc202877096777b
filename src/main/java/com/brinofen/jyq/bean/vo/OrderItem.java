/*
 * Bean for one order entry that pairs an order number and type with a nested SaleOrderItem and
 * ReturnOrderItem. Nothing here ties orderType to which nested bean is filled, so either, both or
 * neither may be set.
 */
package com.brinofen.jyq.bean.vo;

public class OrderItem {

	private String orderNo;
	private String orderType;
	private SaleOrderItem saleOrder;
	private ReturnOrderItem returnOrder;

	@Override
	public String toString() {
		// Calls each nested bean's own toString, printing null for any that is unset.
		return "OrderItem [orderNo=" + orderNo + ", orderType=" + orderType
				+ ", saleOrder=" + saleOrder + ", returnOrder=" + returnOrder
				+ "]";
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getOrderType() {
		return orderType;
	}

	public SaleOrderItem getSaleOrder() {
		return saleOrder;
	}

	public ReturnOrderItem getReturnOrder() {
		return returnOrder;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setSaleOrder(SaleOrderItem saleOrder) {
		this.saleOrder = saleOrder;
	}

	public void setReturnOrder(ReturnOrderItem returnOrder) {
		this.returnOrder = returnOrder;
	}
}
