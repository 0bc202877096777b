/*
 * Purchase request data: product ID and owner, payment amount and continuation status, all kept as
 * strings on top of the inherited header fields.
 */
package com.brinofen.jyq.bean.req;

/**
 * 请求购买报文数据域
 */
public class BuyprodReqData extends BaseReqData {

	/** 产品ID */
	private String prodId;
	/** 产品归属 */
	private String prodOwner;
	/** 支付金额 */
	private String payAmt;
	/** 续投状态 */
	private String continueStatus;

	/**
	 * Prints only this class's four fields; inherited header values such as tokenId do not appear.
	 */
	@Override
	public String toString() {
		return "BuyprodReqData [prodId=" + prodId + ", prodOwner=" + prodOwner + ", payAmt=" + payAmt
				+ ", continueStatus=" + continueStatus + "]";
	}

	public String getProdId() {
		return prodId;
	}

	public String getProdOwner() {
		return prodOwner;
	}

	public String getPayAmt() {
		return payAmt;
	}

	public String getContinueStatus() {
		return continueStatus;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public void setProdOwner(String prodOwner) {
		this.prodOwner = prodOwner;
	}

	public void setPayAmt(String payAmt) {
		this.payAmt = payAmt;
	}

	public void setContinueStatus(String continueStatus) {
		this.continueStatus = continueStatus;
	}

}
