/*
 * Redemption request: the product and its owner, the amount, the purchase order number being
 * redeemed, and the payout target (card number, province, city and branch) plus the payment
 * password, all strings next to the inherited header fields. The setters store values as given
 * without checks, and every field starts as null.
 */
package com.brinofen.jyq.bean.req;

/**
 * 请求赎回报文数据域
 */
public class RedeemingReqData extends BaseReqData {

	/** 产品ID */
	private String prodId;
	/** 产品归属 */
	private String prodOwner;
	/** 赎回金额 */
	private String amount;
	/** 申购单号 */
	private String buyOrderNo;
	/** 银行卡号 */
	private String cardNo;
	/** 支付密码 */
	private String payPwd;
	/** 省份代码 */
	private String provCd;
	/** 省份名称 */
	private String provName;
	/** 城市代码 */
	private String cityCd;
	/** 城市名称 */
	private String cityName;
	/** 开户支行 */
	private String branchName;

	/**
	 * Prints every field of this class except branchName, cardNo and payPwd, and leaves out the
	 * inherited base fields.
	 */
	@Override
	public String toString() {
		return "RedeemingReqData [prodId=" + prodId + ", prodOwner=" + prodOwner + ", amount=" + amount
				+ ", buyOrderNo=" + buyOrderNo + ", provCd=" + provCd
				+ ", provName=" + provName + ", cityCd=" + cityCd + ", cityName=" + cityName + "]";
	}

	public String getProdId() {
		return prodId;
	}

	public String getProdOwner() {
		return prodOwner;
	}

	/**
	 * The amount is a string; nothing here parses or checks it, so its format is whatever the
	 * caller set.
	 */
	public String getAmount() {
		return amount;
	}

	public String getBuyOrderNo() {
		return buyOrderNo;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public void setProdOwner(String prodOwner) {
		this.prodOwner = prodOwner;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setBuyOrderNo(String buyOrderNo) {
		this.buyOrderNo = buyOrderNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getPayPwd() {
		return payPwd;
	}

	public void setPayPwd(String payPwd) {
		this.payPwd = payPwd;
	}

	/**
	 * Province and city each travel as a code and a name set by separate setters; nothing ties the
	 * two together, so callers must set matching pairs.
	 */
	public String getProvCd() {
		return provCd;
	}

	public String getProvName() {
		return provName;
	}

	public String getCityCd() {
		return cityCd;
	}

	public String getCityName() {
		return cityName;
	}

	public void setProvCd(String provCd) {
		this.provCd = provCd;
	}

	public void setProvName(String provName) {
		this.provName = provName;
	}

	public void setCityCd(String cityCd) {
		this.cityCd = cityCd;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * branchName, like cardNo and payPwd, is not included in toString above.
	 */
	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

}
