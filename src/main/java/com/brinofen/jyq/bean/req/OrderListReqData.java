/*
 * Order list request: adds an order number and a page number, both strings, to the inherited
 * header fields; BaseReqData's toString prints only the header.
 */
package com.brinofen.jyq.bean.req;

/**
 * 订单列表接口请求报文数据域
 */
public class OrderListReqData extends BaseReqData {

	/** 订单号 */
	private String orderNo;
	/** 页码 */
	private String pageNum;

	public String getOrderNo() {
		return orderNo;
	}

	public String getPageNum() {
		return pageNum;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

}
