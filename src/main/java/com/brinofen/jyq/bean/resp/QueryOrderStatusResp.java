/*
 * Reply to an order status query; per the field note, an empty status or D means still processing.
 */
package com.brinofen.jyq.bean.resp;

/**
 * 功能：订单状态查询应答报文
 */
public class QueryOrderStatusResp extends BaseResp {

	/** 订单状态，空或 D 为处理中 */
	private String orderStatus;

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

}
