/*
 * Bean for the redeem side of an order: product id, name and owner, the amount, status and date,
 * plus bank code, name and logo URL and the card's number, name and type. OrderItem holds one of
 * these as its returnOrder. Every field is a string, stored and returned unchanged through plain
 * accessors.
 */
package com.brinofen.jyq.bean.vo;

public class ReturnOrderItem {

	/**
	 * Product id, name and owner match same-named fields in SaleOrderItem and ProdIncomeItem;
	 * nothing here links them to a ProductItem.
	 */
	private String prodId;
	/**
	 * prodName has normal accessors but is left out of toString.
	 */
	private String prodName;

	private String prodOwner;
	// 赎回总金额
	private String orderAmt;
	// 状态
	private String orderStatus;
	// 赎回时间
	private String orderDate;
	// 银行代码 
	private String bankCode;
	// 银行名称
	private String bankName;
	// 银行logo 
	private String bankLogoUrl;
	// 卡账号
	private String bankCardNo;
	// 卡名
	private String bankCardName;
	// 卡种
	private String bankCardType;
	@Override
	public String toString() {
		// Prints every field except prodName, and prints bankCardNo exactly as stored.
		return "ReturnOrderItem [prodId=" + prodId + ", prodOwner="
				+ prodOwner + ", orderAmt=" + orderAmt + ", orderStatus="
				+ orderStatus + ", orderDate=" + orderDate + ", bankCode="
				+ bankCode + ", bankName=" + bankName + ", bankLogoUrl="
				+ bankLogoUrl + ", bankCardNo=" + bankCardNo
				+ ", bankCardName=" + bankCardName + ", bankCardType="
				+ bankCardType + "]";
	}
	/**
	 * The prodName accessors sit apart from the others but behave the same way.
	 */
	public String getProdName() {
		return prodName;
	}
	public void setProdName(String prodName) {
		this.prodName = prodName;
	}
	public String getProdId() {
		return prodId;
	}
	public String getProdOwner() {
		return prodOwner;
	}
	public String getOrderAmt() {
		return orderAmt;
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	public String getOrderDate() {
		return orderDate;
	}
	public String getBankCode() {
		return bankCode;
	}
	public String getBankName() {
		return bankName;
	}
	public String getBankLogoUrl() {
		return bankLogoUrl;
	}
	public String getBankCardNo() {
		return bankCardNo;
	}
	public String getBankCardName() {
		return bankCardName;
	}
	public String getBankCardType() {
		return bankCardType;
	}
	public void setProdId(String prodId) {
		this.prodId = prodId;
	}
	public void setProdOwner(String prodOwner) {
		this.prodOwner = prodOwner;
	}
	public void setOrderAmt(String orderAmt) {
		this.orderAmt = orderAmt;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}
	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public void setBankLogoUrl(String bankLogoUrl) {
		this.bankLogoUrl = bankLogoUrl;
	}
	public void setBankCardNo(String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}
	public void setBankCardName(String bankCardName) {
		this.bankCardName = bankCardName;
	}
	public void setBankCardType(String bankCardType) {
		this.bankCardType = bankCardType;
	}

}
