/*
 * Payment password setup request: mblNo, chkNo, jrnNo and the new payment password on top of the
 * header fields. There is no toString here, so BaseReqData's prints only the header fields and
 * never payPwd.
 */
package com.brinofen.jyq.bean.req;

/**
 * 请求设置支付密码报文数据域
 */
public class SetPayPwdReqData extends BaseReqData {

	/** 验证码校验码 */
	private String chkNo;
	/** 流水号 */
	private String jrnNo;
	/** 支付密码 */
	private String payPwd;
	/** 手机号码 */
	private String mblNo;

	public String getMblNo() {
		return mblNo;
	}

	public void setMblNo(String mblNo) {
		this.mblNo = mblNo;
	}

	public String getChkNo() {
		return chkNo;
	}

	public void setChkNo(String chkNo) {
		this.chkNo = chkNo;
	}

	public String getJrnNo() {
		return jrnNo;
	}

	public void setJrnNo(String jrnNo) {
		this.jrnNo = jrnNo;
	}

	public String getPayPwd() {
		return payPwd;
	}

	public void setPayPwd(String payPwd) {
		this.payPwd = payPwd;
	}

}
