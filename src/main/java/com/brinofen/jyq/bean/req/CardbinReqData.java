/*
 * Request data carrying one bank card number for the card-bin query.
 */
package com.brinofen.jyq.bean.req;

/**
 * 银行卡卡bin查询报文数据域
 */
public class CardbinReqData extends BaseReqData {

	/** 银行卡号 */
	private String cardNum;

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

}
