/*
 * Reply to placing a purchase, carrying the order number the server assigned.
 */
package com.brinofen.jyq.bean.resp;

/**
 * 功能：购买下单应答报文
 */
public class BuyprodResp extends BaseResp {

	/** 订单号 */
	private String orderNo;

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

}
