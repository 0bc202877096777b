/*
 * Carries the result of an order payment request: a submit URL and a request data string, both
 * stored as given, plus the inherited status fields.
 */
package com.brinofen.jyq.bean.resp;

/**
 * 功能：订单支付应答报文
 */
public class PayorderResp extends BaseResp{
	
	private String postUrl;
	private String reqData;

	@Override
	public String toString() {
		return "PayorderResp [postUrl=" + postUrl + ", reqData=" + reqData + "]";
	}

	/**
	 * 获取提交URL
	 */
	public String getPostUrl() {
		return postUrl;
	}

	/**
	 * 获取请求参数
	 */
	public String getReqData() {
		return reqData;
	}

	/**
	 * 设置提交URL
	 */
	public void setPostUrl(String postUrl) {
		this.postUrl = postUrl;
	}

	/**
	 * 设置请求参数
	 */
	public void setReqData(String reqData) {
		this.reqData = reqData;
	}
}
