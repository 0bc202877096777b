/*
 * Login password change request: mblNo, chkNo, jrnNo and the new password, added to the inherited
 * header fields. With no toString of its own, printing it uses BaseReqData's, which shows only the
 * header fields and never loginPwd.
 */
package com.brinofen.jyq.bean.req;

/**
 * 请求设置登录密码数据域
 */
public class ChangeLoginPwdReqData extends BaseReqData {

	/** 验证码校验码 */
	private String chkNo;
	/** 登录密码 */
	private String loginPwd;
	/** 流水号 */
	private String jrnNo;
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

	public String getLoginPwd() {
		return loginPwd;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

}
