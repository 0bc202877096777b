/*
 * Registration request: mblNo, chkNo, jrnNo, a referral code and a client identifier. Like
 * LoginReqData, it declares its own clientId, hiding the base field, so getClientId returns null
 * until setClientId is called, even though the base constructor filled the hidden one.
 */
package com.brinofen.jyq.bean.req;

/**
 * 请求注册报文数据域
 */
public class RegistReqData extends BaseReqData {

	/** 推荐码 */
	private String recCode;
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

	public String getRecCode() {
		return recCode;
	}

	public void setRecCode(String recCode) {
		this.recCode = recCode;
	}

}
