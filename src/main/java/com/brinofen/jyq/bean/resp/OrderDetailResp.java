/*
 * Reply to an order detail query, holding the order number, its type, and two detail objects. Only
 * one detail object applies per type: purchase orders (type 1) use saleOrder and withdrawal orders
 * (type 2) use returnOrder. Readers should therefore branch on getOrderType before picking a
 * getter.
 */
package com.brinofen.jyq.bean.resp;

import com.brinofen.jyq.bean.vo.ReturnOrderItem;
import com.brinofen.jyq.bean.vo.SaleOrderItem;

/**
 * 功能：订单详情应答报文，orderType 为 1 时读 saleOrder，为 2 时读 returnOrder
 */
public class OrderDetailResp extends BaseResp {

	/** 订单号 */
	private String orderNo;
	/** 订单类型 1 购买 2 提现 */
	private String orderType;
	/** 购买订单 */
	private SaleOrderItem saleOrder;
	/** 提现订单 */
	private ReturnOrderItem returnOrder;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * A string code, so compare it with equals against "1" or "2" rather than parsing it.
	 */
	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public SaleOrderItem getSaleOrder() {
		return saleOrder;
	}

	public void setSaleOrder(SaleOrderItem saleOrder) {
		this.saleOrder = saleOrder;
	}

	public ReturnOrderItem getReturnOrder() {
		return returnOrder;
	}

	public void setReturnOrder(ReturnOrderItem returnOrder) {
		this.returnOrder = returnOrder;
	}

}
