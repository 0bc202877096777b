/*
 * A bound bank card held as plain strings: display name, bank code and name, card type, full card
 * number and the mobile number registered with the bank. Nothing here validates these values, and
 * AppConfig.lastFourDigits can shorten the number for display.
 */
package com.brinofen.jyq.bean.vo;

import java.io.Serializable;

/**
 * 已绑定的银行卡；Serializable，作为 Intent 的 extra 传递
 */
public class BankCardInfoItem implements Serializable {

	/**
	 * Fixed serial id, so an instance written into an Intent extra reads back against the same
	 * class shape.
	 */
	private static final long serialVersionUID = 100282155000419271L;
	/** 卡的名称 */
	private String bankCardName;
	/** 所属银行代码 */
	private String bankCode;
	/** 所属银行名称 */
	private String bankName;
	/** 卡的类型 */
	private String bankCardType;
	/** 银行卡号 */
	private String bankCardNo;
	/** 银行预留手机号 */
	private String bankMblNo;

	public String getBankCardName() {
		return bankCardName;
	}

	public void setBankCardName(String bankCardName) {
		this.bankCardName = bankCardName;
	}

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

	public String getBankCardType() {
		return bankCardType;
	}

	public void setBankCardType(String bankCardType) {
		this.bankCardType = bankCardType;
	}

	public String getBankCardNo() {
		return bankCardNo;
	}

	public void setBankCardNo(String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}

	public String getBankMblNo() {
		return bankMblNo;
	}

	public void setBankMblNo(String bankMblNo) {
		this.bankMblNo = bankMblNo;
	}

}
