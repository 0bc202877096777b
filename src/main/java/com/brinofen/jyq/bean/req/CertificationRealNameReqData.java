/*
 * Real-name verification request: mblNo, chkNo, jrnNo, ID number and real name, carried as strings
 * next to the inherited header fields. Nothing here checks their format; whatever the setters
 * receive is kept as given.
 */
package com.brinofen.jyq.bean.req;

/**
 * 实名认证请求报文数据域
 */
public class CertificationRealNameReqData extends BaseReqData {

	/** 手机号码 */
	private String mblNo;
	/** 验证码校验码 */
	private String chkNo;
	/** 流水号 */
	private String jrnNo;
	/** 身份证号 */
	private String identityCode;
	/** 用户姓名 */
	private String userRealName;

	/**
	 * Includes identityCode and userRealName as stored, so anything that logs this string records
	 * them; the base fields are omitted.
	 */
	@Override
	public String toString() {
		return "CertificationRealNameReqData [mblNo=" + mblNo + ", chkNo=" + chkNo + ", jrnNo=" + jrnNo
				+ ", identityCode=" + identityCode + ", userRealName=" + userRealName + "]";
	}

	public String getMblNo() {
		return mblNo;
	}

	public String getChkNo() {
		return chkNo;
	}

	public String getJrnNo() {
		return jrnNo;
	}

	public String getIdentityCode() {
		return identityCode;
	}

	public String getUserRealName() {
		return userRealName;
	}

	public void setMblNo(String mblNo) {
		this.mblNo = mblNo;
	}

	public void setChkNo(String chkNo) {
		this.chkNo = chkNo;
	}

	public void setJrnNo(String jrnNo) {
		this.jrnNo = jrnNo;
	}

	public void setIdentityCode(String identityCode) {
		this.identityCode = identityCode;
	}

	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}

}
