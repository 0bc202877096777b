/*
 * Request data carrying a mobile number, to ask whether it is registered.
 */
package com.brinofen.jyq.bean.req;

/**
 * 查询手机号是否已注册报文数据域
 */
public class CheckRegistReqData extends BaseReqData {

	/** 手机号码 */
	private String mblNo;

	public String getMblNo() {
		return mblNo;
	}

	public void setMblNo(String mblNo) {
		this.mblNo = mblNo;
	}

}
