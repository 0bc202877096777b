/*
 * Reply to the version check: an update type string, a message to show, and the download address.
 * The type note gives 0 as no update, 1 as optional and 2 as forced. All three stay plain strings
 * with no parsing here.
 */
package com.brinofen.jyq.bean.resp;

/**
 * 功能：版本检查应答报文
 */
public class VersionResp extends BaseResp {

	/** 版本类型 0 无更新 1 普通更新 2 强制更新 */
	private String versionType;
	/** 更新说明 */
	private String versionMessage;
	/** 下载地址 */
	private String versionUrl;

	public String getVersionType() {
		return versionType;
	}

	public void setVersionType(String versionType) {
		this.versionType = versionType;
	}

	public String getVersionMessage() {
		return versionMessage;
	}

	public void setVersionMessage(String versionMessage) {
		this.versionMessage = versionMessage;
	}

	public String getVersionUrl() {
		return versionUrl;
	}

	public void setVersionUrl(String versionUrl) {
		this.versionUrl = versionUrl;
	}

}
