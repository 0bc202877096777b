/*
 * Payment request for an existing order: order number, cardholder identity, bank code, card
 * number, bank-registered phone number and payment password, stored as given next to the inherited
 * header fields. The setters perform no checks.
 */
package com.brinofen.jyq.bean.req;

/**
 * 请求支付订单报文数据域
 */
public class PayorderReqData extends BaseReqData {

	/** 订单号 */
	private String orderNo;
	/** 身份证号码 */
	private String identityCode;
	/** 持卡人 */
	private String cardHolder;
	/** 银行代码 */
	private String bankcode;
	/** 银行卡号 */
	private String cardNo;
	/** 银行预留手机号 */
	private String bankMblNo;
	/** 支付密码 */
	private String payPwd;

	public String getOrderNo() {
		return orderNo;
	}

	public String getIdentityCode() {
		return identityCode;
	}

	public String getCardHolder() {
		return cardHolder;
	}

	public String getBankcode() {
		return bankcode;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setIdentityCode(String identityCode) {
		this.identityCode = identityCode;
	}

	public void setCardHolder(String cardHolder) {
		this.cardHolder = cardHolder;
	}

	public void setBankcode(String bankcode) {
		this.bankcode = bankcode;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	/**
	 * Lists every field of this class except cardNo and payPwd and leaves out the inherited base fields.
	 */
	@Override
	public String toString() {
		// identityCode, cardHolder and bankMblNo are still printed in full, so logging this string
		// writes them out.
		return "PayorderReqData [orderNo=" + orderNo + ", identityCode=" + identityCode + ", cardHolder=" + cardHolder
				+ ", bankcode=" + bankcode + ", bankMblNo=" + bankMblNo + "]";
	}

	public String getBankMblNo() {
		return bankMblNo;
	}

	public void setBankMblNo(String bankMblNo) {
		this.bankMblNo = bankMblNo;
	}

	public String getPayPwd() {
		return payPwd;
	}

	public void setPayPwd(String payPwd) {
		this.payPwd = payPwd;
	}

}
