/*
 * Reply to the registration check, holding the registered flag as a string rather than a boolean.
 */
package com.brinofen.jyq.bean.resp;

/**
 * 功能：手机号注册查询应答报文
 */
public class CheckRegistResp extends BaseResp {

	/** 注册标识 0 未注册 1 已注册 */
	private String registedFlg;

	public String getRegistedFlg() {
		return registedFlg;
	}

	public void setRegistedFlg(String registedFlg) {
		this.registedFlg = registedFlg;
	}

}
