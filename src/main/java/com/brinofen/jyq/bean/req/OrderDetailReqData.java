/*
 * Request data carrying the order number whose details are being requested.
 */
package com.brinofen.jyq.bean.req;

/**
 * 订单详情报文数据域
 */
public class OrderDetailReqData extends BaseReqData {

	/** 订单号 */
	private String orderNo;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

}
