/*
 * Serializable bean for one product, carrying its id, owner, type, name and status, description
 * and logo, yearly rate, day limit and limit type, sales totals and progress rates, last-sale
 * time, fee rule and activity flag. Every field is a string, so amounts, rates, days and times
 * arrive as text and are neither parsed nor checked here. No method works out one field from
 * another. The amount fields or the two rates therefore agree only if whoever fills the bean keeps
 * them so.
 */
package com.brinofen.jyq.bean.vo;

import java.io.Serializable;

public class ProductItem implements Serializable {
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 4382361064193673297L;
	// 宝箱编号
	private String prodId;
	// 宝箱所属人或机构名称
	private String prodOwner;
	// 宝箱类型
	private String prodType;
	// 宝箱名称
	private String prodName;
	//宝箱状态
	private String prodStatus;
	// 宝箱描述
	private String prodDesc;
	// 宝箱logo
	private String prodLogoUrl;
	// 预期年化率
	private String prodYearIncome;
	// 存储时间下限值，存钱时间天数
	private String limitDays;
	// 限制类型
	private String limitType;
	// 本宝箱历史累计租赁总额元
	private String totalSaleAmt;
	// 本宝箱历史累计赠送总额元
	private String saledAmt;
	// 本宝箱历史在租赁金额元
	private String salingAmt;
	// 本宝箱累计销售总份数
	private String saledCount;
	// 本宝箱历史销售进度比率
	private String buiedRate;
	// 本宝箱剩余可售进度比率
	private String salingRate;
	// 最后一份售出时间
	private String endSalingTime;
	// 收取赠送费策略
	private String backRule;
	// 宝箱活动标识
	private String actFlg;

	@Override
	public String toString() {
		// Prints every field except limitType, so two items that differ only in limitType print
		// the same.
		return "ProductItem [prodId=" + prodId + ", prodOwner=" + prodOwner
				+ ", prodType=" + prodType + ", prodName=" + prodName
				+ ", prodStatus=" + prodStatus + ", prodDesc=" + prodDesc
				+ ", prodLogoUrl=" + prodLogoUrl + ", prodYearIncome="
				+ prodYearIncome + ", limitDays=" + limitDays
				+ ", totalSaleAmt=" + totalSaleAmt + ", saledAmt=" + saledAmt
				+ ", salingAmt=" + salingAmt + ", buiedRate=" + buiedRate
				+ ", salingRate=" + salingRate + ", saledCount=" + saledCount
				+ ", endSalingTime=" + endSalingTime + ", backRule=" + backRule
				+ ", actFlg=" + actFlg + "]";
	}

	public String getProdId() {
		return prodId;
	}

	public String getProdOwner() {
		return prodOwner;
	}

	public String getProdType() {
		return prodType;
	}

	public String getProdName() {
		return prodName;
	}

	public String getProdDesc() {
		return prodDesc;
	}

	public String getProdLogoUrl() {
		return prodLogoUrl;
	}

	/**
	 * The yearly rate is returned exactly as set; it holds no numeric form and no percent
	 * handling.
	 */
	public String getProdYearIncome() {
		return prodYearIncome;
	}

	/**
	 * The day limit is text, and limitType has its own accessors further down. Nothing here
	 * combines the two or turns the days into a number.
	 */
	public String getLimitDays() {
		return limitDays;
	}

	/**
	 * totalSaleAmt, saledAmt and salingAmt are three separate strings; none is computed from the
	 * others.
	 */
	public String getTotalSaleAmt() {
		return totalSaleAmt;
	}

	public String getSaledAmt() {
		return saledAmt;
	}

	public String getSalingAmt() {
		return salingAmt;
	}

	/**
	 * buiedRate and salingRate are stored apart, so nothing makes them add up or checks their
	 * range.
	 */
	public String getBuiedRate() {
		return buiedRate;
	}

	public String getSalingRate() {
		return salingRate;
	}

	public String getSaledCount() {
		return saledCount;
	}

	/**
	 * The last-sale time is text in whatever format the sender used; nothing here parses it.
	 */
	public String getEndSalingTime() {
		return endSalingTime;
	}

	public String getBackRule() {
		return backRule;
	}

	public String getActFlg() {
		return actFlg;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public void setProdOwner(String prodOwner) {
		this.prodOwner = prodOwner;
	}

	public void setProdType(String prodType) {
		this.prodType = prodType;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setProdDesc(String prodDesc) {
		this.prodDesc = prodDesc;
	}

	public void setProdLogoUrl(String prodLogoUrl) {
		this.prodLogoUrl = prodLogoUrl;
	}

	public void setProdYearIncome(String prodYearIncome) {
		this.prodYearIncome = prodYearIncome;
	}

	public void setLimitDays(String limitDays) {
		this.limitDays = limitDays;
	}

	public void setTotalSaleAmt(String totalSaleAmt) {
		this.totalSaleAmt = totalSaleAmt;
	}

	public void setSaledAmt(String saledAmt) {
		this.saledAmt = saledAmt;
	}

	public void setSalingAmt(String salingAmt) {
		this.salingAmt = salingAmt;
	}

	public void setBuiedRate(String buiedRate) {
		this.buiedRate = buiedRate;
	}

	public void setSalingRate(String salingRate) {
		this.salingRate = salingRate;
	}

	public void setSaledCount(String saledCount) {
		this.saledCount = saledCount;
	}

	public void setEndSalingTime(String endSalingTime) {
		this.endSalingTime = endSalingTime;
	}

	public void setBackRule(String backRule) {
		this.backRule = backRule;
	}

	public void setActFlg(String actFlg) {
		this.actFlg = actFlg;
	}

	/**
	 * The prodStatus and limitType accessors sit apart from the others but are the same plain
	 * field reads and writes.
	 */
	public String getProdStatus() {
		return prodStatus;
	}

	public void setProdStatus(String prodStatus) {
		this.prodStatus = prodStatus;
	}

	public String getLimitType() {
		return limitType;
	}

	public void setLimitType(String limitType) {
		this.limitType = limitType;
	}
}
