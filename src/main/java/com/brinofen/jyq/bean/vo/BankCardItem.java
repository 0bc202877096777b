/*
 * Serializable bean describing a bank card by its bank's code and name and the card's name and
 * type. All four are strings with plain accessors. Unlike the card fields in ReturnOrderItem and
 * SaleOrderItem, it has no card number or logo field.
 */
package com.brinofen.jyq.bean.vo;

import java.io.Serializable;

public class BankCardItem implements Serializable {
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 6713384581269854746L;
	// 所属银行代码
	private String bankCode;
	// 所属银行名称
	private String bankName;
	// 卡的名称
	private String bankCardName;
	// 卡的类型
	private String bankCardType;
	@Override
	public String toString() {
		// Prints all four fields; unset ones show as null.
		return "BankCardItem [bankCode=" + bankCode + ", bankName=" + bankName
				+ ", bankCardName=" + bankCardName + ", bankCardType="
				+ bankCardType + "]";
	}
	public String getBankCode() {
		return bankCode;
	}
	public String getBankName() {
		return bankName;
	}
	public String getBankCardName() {
		return bankCardName;
	}
	public String getBankCardType() {
		return bankCardType;
	}
	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public void setBankCardName(String bankCardName) {
		this.bankCardName = bankCardName;
	}
	public void setBankCardType(String bankCardType) {
		this.bankCardType = bankCardType;
	}
}
