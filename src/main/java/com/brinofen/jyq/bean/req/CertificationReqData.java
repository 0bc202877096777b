/*
 * Request data for real-name verification, carrying the user's real name and ID card number, both
 * null until set.
 */
package com.brinofen.jyq.bean.req;

/**
 * 实名认证报文数据域
 */
public class CertificationReqData extends BaseReqData {

	/** 用户姓名 */
	private String userRealName;
	/** 身份证号 */
	private String cardId;

	public String getUserRealName() {
		return userRealName;
	}

	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

}
