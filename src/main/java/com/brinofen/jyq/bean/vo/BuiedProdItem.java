/*
 * A product the user has bought, carried entirely as strings. It holds the product's identity and
 * terms, the purchase amount and time, withdrawal status, income totals, and the paying card and
 * buy order number. Nothing is parsed here, so amounts and rates stay text until a caller converts
 * them. Examples are AppConfig.calculateInterest with buyAmt, prodYearIncome, limitDays and
 * limitType, or AppConfig.formatMoney for display.
 */
package com.brinofen.jyq.bean.vo;

import java.io.Serializable;

/**
 * 已购买的产品；Serializable，作为 Intent 的 extra 传递
 */
public class BuiedProdItem implements Serializable {

	/**
	 * Fixed serial id, so a copy passed in an Intent extra deserializes against this class shape.
	 */
	private static final long serialVersionUID = -4572950274110360753L;
	/** 产品ID */
	private String prodId;
	/** 产品发行方 */
	private String prodOwner;
	/** 产品名称 */
	private String prodName;
	/** 产品图标 */
	private String prodLogoUrl;
	/** 产品状态 */
	private String prodStatus;
	/** 年化收益率(%) */
	private String prodYearIncome;
	/** 产品期限 */
	private String limitDays;
	/** 期限类型 1 天 2 周 3 月 */
	private String limitType;
	/** 购买金额 */
	private String buyAmt;
	/** 购买时间 */
	private String orderTime;
	/** 提现状态 0 持有 1 可提现 2 提现中 3 已提现 */
	private String orderBackStatus;
	/** 累计收益，可为空 */
	private String totalIncome;
	/** 募集总额，可为空 */
	private String totalSaleAmt;
	/** 银行名称 */
	private String bankName;
	/** 银行代码 */
	private String bankCode;
	/** 银行卡号 */
	private String cardNo;
	/** 购买订单号 */
	private String buyOrderNo;

	public String getProdId() {
		return prodId;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public String getProdOwner() {
		return prodOwner;
	}

	public void setProdOwner(String prodOwner) {
		this.prodOwner = prodOwner;
	}

	public String getProdName() {
		return prodName;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public String getProdLogoUrl() {
		return prodLogoUrl;
	}

	public void setProdLogoUrl(String prodLogoUrl) {
		this.prodLogoUrl = prodLogoUrl;
	}

	public String getProdStatus() {
		return prodStatus;
	}

	public void setProdStatus(String prodStatus) {
		this.prodStatus = prodStatus;
	}

	/**
	 * A percentage, so 4.5 means 4.5 percent; AppConfig.calculateInterest divides by 100 for this.
	 */
	public String getProdYearIncome() {
		return prodYearIncome;
	}

	public void setProdYearIncome(String prodYearIncome) {
		this.prodYearIncome = prodYearIncome;
	}

	public String getLimitDays() {
		return limitDays;
	}

	public void setLimitDays(String limitDays) {
		this.limitDays = limitDays;
	}

	/**
	 * Unit for limitDays. AppConfig.calculateInterest treats 2 as weeks (times 7 days), 3 as
	 * months (over 12 periods a year) and anything else as days.
	 */
	public String getLimitType() {
		return limitType;
	}

	public void setLimitType(String limitType) {
		this.limitType = limitType;
	}

	public String getBuyAmt() {
		return buyAmt;
	}

	public void setBuyAmt(String buyAmt) {
		this.buyAmt = buyAmt;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getOrderBackStatus() {
		return orderBackStatus;
	}

	public void setOrderBackStatus(String orderBackStatus) {
		this.orderBackStatus = orderBackStatus;
	}

	/**
	 * May be empty; AppConfig.formatMoney hands such text back unchanged instead of failing.
	 */
	public String getTotalIncome() {
		return totalIncome;
	}

	public void setTotalIncome(String totalIncome) {
		this.totalIncome = totalIncome;
	}

	public String getTotalSaleAmt() {
		return totalSaleAmt;
	}

	public void setTotalSaleAmt(String totalSaleAmt) {
		this.totalSaleAmt = totalSaleAmt;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	/**
	 * Full card number; AppConfig.lastFourDigits yields the last four characters for display.
	 */
	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getBuyOrderNo() {
		return buyOrderNo;
	}

	public void setBuyOrderNo(String buyOrderNo) {
		this.buyOrderNo = buyOrderNo;
	}

}
