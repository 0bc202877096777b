/*
 * Bean for one product's income record: product id, owner and name, the buying order number,
 * income date and time, and the amount. IncomeItem holds a list of these. Every value is a string
 * kept as given, and date and time are separate, so any ordering or formatting falls to the
 * caller. No toString is defined, so printing shows Object's default form.
 */
package com.brinofen.jyq.bean.vo;

public class ProdIncomeItem {
	private String prodId;
	private String prodOwner;
	private String prodName;
	private String prodBuyOrderNo;
	private String incomeDate;
	private String incomeTime;
	/**
	 * The amount is text; nothing here parses, rounds or sums it.
	 */
	private String incomeAmt;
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
	public String getProdBuyOrderNo() {
		return prodBuyOrderNo;
	}
	public void setProdBuyOrderNo(String prodBuyOrderNo) {
		this.prodBuyOrderNo = prodBuyOrderNo;
	}
	public String getIncomeDate() {
		return incomeDate;
	}
	public void setIncomeDate(String incomeDate) {
		this.incomeDate = incomeDate;
	}
	public String getIncomeTime() {
		return incomeTime;
	}
	public void setIncomeTime(String incomeTime) {
		this.incomeTime = incomeTime;
	}
	public String getIncomeAmt() {
		return incomeAmt;
	}
	public void setIncomeAmt(String incomeAmt) {
		this.incomeAmt = incomeAmt;
	}
}
