/*
 * Carries the bank and card details from a card BIN reply, plus the inherited status fields. Each
 * value is a plain string that is set and read through its accessors.
 */
package com.brinofen.jyq.bean.resp;

/**
 * 功能：卡BIN的应答报文
 */
public class CardbinResp extends BaseResp{
	
	/**
	 * All four stay null when the reply omits them; nothing here checks or fills them.
	 */
	private String bankCode;
	private String bankName;
	private String bankCardName;
	private String bankCardType;
	
	/**
	 * 获取银行代码
	 */
	public String getBankCode() {
		return bankCode;
	}

	/**
	 * 获取银行名称
	 */
	public String getBankName() {
		return bankName;
	}

	/**
	 * 获取银行卡名称
	 */
	public String getBankCardName() {
		return bankCardName;
	}

	/**
	 * 获取卡类型
	 */
	public String getBankCardType() {
		return bankCardType;
	}

	/**
	 * 设置银行代码
	 */
	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	/**
	 * 设置银行名称
	 */
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	/**
	 * 设置银行卡名称
	 */
	public void setBankCardName(String bankCardName) {
		this.bankCardName = bankCardName;
	}

	/**
	 * 设置银行卡类型
	 */
	public void setBankCardType(String bankCardType) {
		this.bankCardType = bankCardType;
	}

	@Override
	public String toString() {
		// Lists only the four card fields; the inherited status fields are not printed.
		return "CardbinResp [bankCode=" + bankCode + ", bankName=" + bankName + ", bankCardName=" + bankCardName
				+ ", bankCardType=" + bankCardType + "]";
	}
}
