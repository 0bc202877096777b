/*
 * A message row with a type code, title, body and extra content. Only the web-page type reads the
 * extra field, as the address to open, so a caller chooses the display from infoType before using
 * it.
 */
package com.brinofen.jyq.bean.vo;

/**
 * 消息：infoType 1 文字 2 购买 3 网页 4 版本
 */
public class MsgItem {

	/** 消息类型 */
	private String infoType;
	/** 标题 */
	private String infoTitle;
	/** 内容 */
	private String infoContent;
	/** 扩展内容（网页消息的地址） */
	private String infoExtContent;

	public String getInfoType() {
		return infoType;
	}

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}

	public String getInfoTitle() {
		return infoTitle;
	}

	public void setInfoTitle(String infoTitle) {
		this.infoTitle = infoTitle;
	}

	public String getInfoContent() {
		return infoContent;
	}

	public void setInfoContent(String infoContent) {
		this.infoContent = infoContent;
	}

	public String getInfoExtContent() {
		return infoExtContent;
	}

	public void setInfoExtContent(String infoExtContent) {
		this.infoExtContent = infoExtContent;
	}

}
