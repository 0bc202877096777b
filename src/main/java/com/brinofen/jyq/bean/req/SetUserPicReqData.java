/*
 * Request data carrying the avatar address to set for the user.
 */
package com.brinofen.jyq.bean.req;

/**
 * 设置用户头像报文数据域
 */
public class SetUserPicReqData extends BaseReqData {

	/** 头像地址 */
	private String picUrl;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

}
