/*
 * Bean for the sale side of an order, held by OrderItem as its saleOrder. It carries the order
 * number and type, the product, the amount, date and status, interest day counts with a flag,
 * expected and received income, bank and card details and a continue status. Every field is a
 * string, stored and returned unchanged. No method parses or combines values, so the day counts,
 * incomes and amounts stay text for callers to interpret.
 */
package com.brinofen.jyq.bean.vo;

public class SaleOrderItem {
	/**
	 * 销售订单号
	 */
	private String orderNo;
	/**
	 * 订单种类
	 */
	private String orderType;
	/**
	 * This saleOrder is a String, while OrderItem's saleOrder is a SaleOrderItem; the two share a
	 * name but not a type. Its orderNo and orderType are also kept apart from the outer
	 * OrderItem's, and nothing keeps them equal.
	 */
	private String saleOrder;
	/**
	 * 编号
	 */
	private String prodId;
	/**
	 * 宝箱所属人或机构名称
	 */
	private String prodOwner;
	/**
	 * 商品名称
	 */
	private String prodName;
	/**
	 * 订单金额
	 */
	private String orderAmt;
	/**
	 * 订单日期
	 */
	private String orderDate;
	/**
	 * 订单状态
	 */
	private String orderStatus;
	/**
	 * 计息天数
	 */
	private String orderDays;
	/**
	 * 至少计息天数、剩余计息天数
	 */
	private String endDays;
	/**
	 * 剩余计息天数标志
	 */
	private String endFlg;
	/**
	 * shouldIncome and finishedIncome are separate strings; nothing here subtracts one from the
	 * other or checks one against the other.
	 */
	private String shouldIncome;
	private String finishedIncome;
	private String bankCardName;
	/**
	 * The six bank and card fields share their names with those in ReturnOrderItem and are all
	 * left out of toString.
	 */
	private String bankCardNo;
	/** 卡种 */
	private String bankCardType;
	private String bankCode;
	private String bankLogoUrl;
	private String bankName;

	/**
	 * 续投方案
	 */
	private String continueStatus;

	@Override
	public String toString() {
		// Prints the order, product, amount, day, income and continue-status fields but none of
		// the six bank and card fields.
		return "SaleOrderItem [orderNo=" + orderNo + ", orderType=" + orderType
				+ ", saleOrder=" + saleOrder + ", prodId=" + prodId
				+ ", prodOwner=" + prodOwner + ", prodName=" + prodName
				+ ", orderAmt=" + orderAmt + ", orderDate=" + orderDate
				+ ", orderStatus=" + orderStatus + ", orderDays=" + orderDays
				+ ", endDays=" + endDays + ", endFlg=" + endFlg
				+ ", shouldIncome=" + shouldIncome + ", finishedIncome="
				+ finishedIncome + ", continueStatus=" + continueStatus + "]";
	}

	/**
	 * The bank accessors come first but are plain reads and writes like the rest.
	 */
	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankLogoUrl() {
		return bankLogoUrl;
	}

	public void setBankLogoUrl(String bankLogoUrl) {
		this.bankLogoUrl = bankLogoUrl;
	}

	public String getBankCardNo() {
		return bankCardNo;
	}

	public void setBankCardNo(String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}

	public String getBankCardName() {
		return bankCardName;
	}

	public void setBankCardName(String bankCardName) {
		this.bankCardName = bankCardName;
	}

	public String getBankCardType() {
		return bankCardType;
	}

	public void setBankCardType(String bankCardType) {
		this.bankCardType = bankCardType;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getSaleOrder() {
		return saleOrder;
	}

	public String getProdId() {
		return prodId;
	}

	public String getProdOwner() {
		return prodOwner;
	}

	public String getProdName() {
		return prodName;
	}

	public String getOrderAmt() {
		return orderAmt;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	/**
	 * orderDays is returned as text; nothing here turns it into a number or compares it with
	 * endDays.
	 */
	public String getOrderDays() {
		return orderDays;
	}

	/**
	 * Per the field comments, endDays holds either a minimum or a remaining day count, and endFlg
	 * marks the remaining case. The class never reads endFlg itself, so callers must check it
	 * before showing endDays.
	 */
	public String getEndDays() {
		return endDays;
	}

	public String getEndFlg() {
		return endFlg;
	}

	public String getShouldIncome() {
		return shouldIncome;
	}

	public String getFinishedIncome() {
		return finishedIncome;
	}

	/**
	 * continueStatus is stored as given; no values for it are defined or checked here.
	 */
	public String getContinueStatus() {
		return continueStatus;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setSaleOrder(String saleOrder) {
		this.saleOrder = saleOrder;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public void setProdOwner(String prodOwner) {
		this.prodOwner = prodOwner;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setOrderAmt(String orderAmt) {
		this.orderAmt = orderAmt;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setOrderDays(String orderDays) {
		this.orderDays = orderDays;
	}

	public void setEndDays(String endDays) {
		this.endDays = endDays;
	}

	public void setEndFlg(String endFlg) {
		this.endFlg = endFlg;
	}

	public void setShouldIncome(String shouldIncome) {
		this.shouldIncome = shouldIncome;
	}

	public void setFinishedIncome(String finishedIncome) {
		this.finishedIncome = finishedIncome;
	}

	public void setContinueStatus(String continueStatus) {
		this.continueStatus = continueStatus;
	}

}
