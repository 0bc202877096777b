/*
 * Carries the home page user summary: identity, avatar, phone number and several income and asset
 * figures, on top of the inherited status fields. Every field is a string with a plain getter and
 * setter, so any number parsing or formatting is left to the caller.
 */
package com.brinofen.jyq.bean.resp;

/**
 * 功能：主页用户信息应答报文
 */
public class IndexUserInfoResp extends BaseResp{
	
	private String userId;
	private String username;
	private String userPicUrl;
	/**
	 * Held as a string, so leading zeros or a plus sign survive unchanged.
	 */
	private String userMblNo;
	/**
	 * Amounts are kept as strings, exactly as sent. Callers that do arithmetic must parse them and
	 * handle null or non-numeric text themselves.
	 */
	private String totalIncome;
	private String yesterdayIncome;
	private String totalProperty;
	private String dealingAmt;
	/**
	 * The class does not override toString, so printing an instance uses BaseResp's version, which
	 * shows only the status fields and none of these values.
	 */
	private String dealingProperty;
	
	
	
	
	/**
	 * 获取用户id
	 */
	public String getUserId() {
		return userId;
	}
	
	/**
	 * 设置用户id
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	/**
	 * 获取用户姓名
	 */
	public String getUsername() {
		return username;
	}
	
	/**
	 * 设置用户姓名
	 */
	public void setUsername(String username) {
		this.username = username;
	}
	
	/**
	 * 获取用户头像
	 */
	public String getUserPicUrl() {
		return userPicUrl;
	}
	
	/**
	 * 设置用户头像
	 */
	public void setUserPicUrl(String userPicUrl) {
		this.userPicUrl = userPicUrl;
	}
	
	/**
	 * 获取用户手机号码
	 */
	public String getUserMblNo() {
		return userMblNo;
	}
	
	/**
	 * 设置用户手机号
	 */
	public void setUserMblNo(String userMblNo) {
		this.userMblNo = userMblNo;
	}
	
	/**
	 * 获取累计收益
	 */
	public String getTotalIncome() {
		return totalIncome;
	}
	
	/**
	 * 设置累计收益
	 */
	public void setTotalIncome(String totalIncome) {
		this.totalIncome = totalIncome;
	}
	
	/**
	 * 获取昨日收益
	 * @return
	 */
	public String getYesterdayIncome() {
		return yesterdayIncome;
	}
	
	/**
	 * 设置昨日收益
	 * @param yesterdayIncome
	 */
	public void setYesterdayIncome(String yesterdayIncome) {
		this.yesterdayIncome = yesterdayIncome;
	}
	
	/**
	 * 获取总资产
	 * @return
	 */
	public String getTotalProperty() {
		return totalProperty;
	}
	
	/**
	 * 设置总资产
	 * @param totalProperty
	 */
	public void setTotalProperty(String totalProperty) {
		this.totalProperty = totalProperty;
	}

	/**
	 * 获取交易进行中金额
	 * @return
	 */
	public String getDealingAmt() {
		return dealingAmt;
	}

	/**
	 *设置交易进行中金额
	 * @param dealingAmt
	 */
	public void setDealingAmt(String dealingAmt) {
		this.dealingAmt = dealingAmt;
	}
	
	/**
	 * 获取成交中资产
	 * @return
	 */
	public String getDealingProperty() {
		return dealingProperty;
	}

	/**
	 * 设置成交中资产
	 * @param dealingProperty
	 */
	public void setDealingProperty(String dealingProperty) {
		this.dealingProperty = dealingProperty;
	}
	
}
