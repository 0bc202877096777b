/*
 * Bean for one advertising entry: a type code, a picture URL and a link URL, all strings, plus two
 * type-code constants that callers can compare advsType against.
 */
package com.brinofen.jyq.bean.vo;

public class AdvsItem {
	/**
	 * Nothing in the class checks advsType against these codes, so any string can be set; compare
	 * with equals, not ==.
	 */
	public static final String ADVS_TYPE_ACT = "0000";
	public static final String ADVS_TYPE_LC_PRODUCT = "0001";

	// 广告类型
	private String advsType;
	// 广告图
	private String advsPicUrl;
	// 广告链接
	private String advsLinkedUrl;

	public String getAdvsType() {
		return advsType;
	}

	public String getAdvsPicUrl() {
		return advsPicUrl;
	}

	public String getAdvsLinkedUrl() {
		return advsLinkedUrl;
	}

	public void setAdvsType(String advsType) {
		this.advsType = advsType;
	}

	public void setAdvsPicUrl(String advsPicUrl) {
		this.advsPicUrl = advsPicUrl;
	}

	public void setAdvsLinkedUrl(String advsLinkedUrl) {
		this.advsLinkedUrl = advsLinkedUrl;
	}

	@Override
	public String toString() {
		return "AdvsItem [advsType=" + advsType + ", advsPicUrl=" + advsPicUrl
				+ ", advsLinkedUrl=" + advsLinkedUrl + "]";
	}

}
