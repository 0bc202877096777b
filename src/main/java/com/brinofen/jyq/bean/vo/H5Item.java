package com.brinofen.jyq.bean.vo;

/**
 * H5页面：type 00 排行 01 活动 10 服务协议 11 用户协议 12 支付协议
 */
public class H5Item {

	/** 页面类型 */
	private String type;
	/** 页面地址 */
	private String url;

	/**
	 * Two-character string codes. Compare them as text, because "01" and "1" differ.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
