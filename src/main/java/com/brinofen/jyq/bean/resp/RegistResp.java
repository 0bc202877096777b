package com.brinofen.jyq.bean.resp;

/**
 * 功能：注册应答报文
 */
public class RegistResp extends BaseResp {

	/** 访问token */
	private String tokenId;
	/** 用户ID */
	private String userId;
	/** 用户名 */
	private String username;

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
