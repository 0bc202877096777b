/*
 * Login request data: mblNo, login password, chkNo, jrnNo and a client identifier, on top of the
 * inherited header fields.
 */
package com.brinofen.jyq.bean.req;

/**
 * 请求登录报文数据域
 */
public class LoginReqData extends BaseReqData {

	/** 登录密码 */
	private String loginPwd;
	/** 流水号 */
	private String jrnNo;
	/** 验证码校验码 */
	private String chkNo;
	/** 客户端标识 */
	private String clientId;
	/** 手机号码 */
	private String mblNo;

	public String getMblNo() {
		return mblNo;
	}

	public void setMblNo(String mblNo) {
		this.mblNo = mblNo;
	}

	/**
	 * Reads the clientId declared in this class, which hides the base field; it returns null until
	 * setClientId runs, while BaseReqData.toString still prints the base value.
	 */
	@Override
	public String getClientId() {
		return clientId;
	}

	@Override
	public void setClientId(String clientId) {
		this.clientId = clientId;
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
