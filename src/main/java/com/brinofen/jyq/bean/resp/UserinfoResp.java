/*
 * Response bean for a user's profile: ids and names, a real-name flag, the mobile number, two
 * password-set flags, a card count and the list of bound bank cards. Every value except the card
 * list is a string, and nothing here parses or validates them. All accessors only store and return
 * fields, except getBankCardList, which never returns null.
 */
package com.brinofen.jyq.bean.resp;

import com.brinofen.jyq.bean.vo.BankCardInfoItem;

import java.util.ArrayList;

public class UserinfoResp extends BaseResp {
	private static final long serialVersionUID = -367322245706976286L;
	/**
	 * 用户ID(会员编号)
	 */
	private String userId;
	/**
	 * 用户名
	 */
	private String username;
	/** 
	 * 实名标识
	 */
	private String  isCertificationFlg;
	/**
	 * 实名
	 */
	private String userRealName;
	/**
	 * 身份证号
	 */
	private String userIdNum;
	/**
	 * 手机号
	 */
	private String mblNo;
	/**
	 * 绑定银行卡总张数
	 */
	private String totalCardCount;
	/**
	 * 是否已设置登录密码
	 */
	private String loginPwdFlg;
	/**
	 * 是否已设置支付密码
	 */
	private String payPwdFlg;
	/**
	 * 银行卡信息列表
	 */
	private ArrayList<BankCardInfoItem> bankCardList;


	
	public String getIsCertificationFlg() {
		return isCertificationFlg;
	}
	public void setIsCertificationFlg(String isCertificationFlg) {
		this.isCertificationFlg = isCertificationFlg;
	}
	public String getUserRealName() {
		return userRealName;
	}
	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}
	public String getUserIdNum() {
		return userIdNum;
	}
	public void setUserIdNum(String userIdNum) {
		this.userIdNum = userIdNum;
	}
	public String getMblNo() {
		return mblNo;
	}
	public void setMblNo(String mblNo) {
		this.mblNo = mblNo;
	}
	public ArrayList<BankCardInfoItem> getBankCardList() {
		// When no list was set, a new empty ArrayList is built on each call and not stored, so
		// items added to it are lost. Once a list is set, that same instance is returned and
		// changes to it show in this response.
		return bankCardList==null?new ArrayList<BankCardInfoItem>():bankCardList;
	}
	public void setBankCardList(ArrayList<BankCardInfoItem> bankCardList) {
		this.bankCardList = bankCardList;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	/**
	 * The count is its own string and is not derived from bankCardList, so the two can disagree if
	 * only one of them is set.
	 */
	public String getTotalCardCount() {
		return totalCardCount;
	}
	public void setTotalCardCount(String totalCardCount) {
		this.totalCardCount = totalCardCount;
	}
	public String getLoginPwdFlg() {
		return loginPwdFlg;
	}
	public void setLoginPwdFlg(String loginPwdFlg) {
		this.loginPwdFlg = loginPwdFlg;
	}
	public String getPayPwdFlg() {
		return payPwdFlg;
	}
	public void setPayPwdFlg(String payPwdFlg) {
		this.payPwdFlg = payPwdFlg;
	}
	@Override
	public String toString() {
		// Prints userId, username, userIdNum, mblNo, totalCardCount, both password flags and the
		// raw bankCardList field, so an unset list prints as null. isCertificationFlg and
		// userRealName are left out.
		return "UserinfoResp [userId=" + userId + ", username=" + username
				+ ", userIdNum=" + userIdNum + ", mblNo=" + mblNo
				+ ", totalCardCount=" + totalCardCount + ", loginPwdFlg="
				+ loginPwdFlg + ", payPwdFlg=" + payPwdFlg + ", bankCardList="
				+ bankCardList + "]";
	}


}
