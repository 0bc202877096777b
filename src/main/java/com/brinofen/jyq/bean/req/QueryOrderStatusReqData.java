/*
 * Request data for an order status query: the order number and an order type string, where the
 * field note gives 1 as purchase.
 */
package com.brinofen.jyq.bean.req;

/**
 * 订单状态查询报文数据域
 */
public class QueryOrderStatusReqData extends BaseReqData {

	/** 订单号 */
	private String orderNo;
	/** 订单类型 1 购买 */
	private String orderType;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

}
