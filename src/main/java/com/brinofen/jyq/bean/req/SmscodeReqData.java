/*
 * Request data asking for an SMS verification code for a mobile number; the type string selects
 * which flow the code serves.
 */
package com.brinofen.jyq.bean.req;

/**
 * 请求短信验证码报文数据域
 */
public class SmscodeReqData extends BaseReqData {

	/** 手机号码 */
	private String mblNo;
	/** 短信类型 1 登录/注册 5 登录密码 6 支付密码 */
	private String smsTyp;

	public String getMblNo() {
		return mblNo;
	}

	public void setMblNo(String mblNo) {
		this.mblNo = mblNo;
	}

	public String getSmsTyp() {
		return smsTyp;
	}

	public void setSmsTyp(String smsTyp) {
		this.smsTyp = smsTyp;
	}

}
