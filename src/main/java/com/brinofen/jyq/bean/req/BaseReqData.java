/*
 * Holds the header fields that every request data class in this package inherits. The constructor
 * fills all of them from app constants, the OS release string, the current token in AppConfig and
 * the clock, so a subclass gets them just by being constructed. Setters can overwrite any of these
 * values afterwards.
 */
package com.brinofen.jyq.bean.req;

import android.os.Build;

import com.brinofen.common.AppConstants;
import com.brinofen.jyq.cache.AppConfig;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 报文数据的基类
 */
public class BaseReqData implements Serializable {
	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = -5614734294693386826L;
	/** app版本信息 */
	private String appVersion;
	/** 终端系统版本 */
	private String osVersion;
	/** 终端标识 */
	private String termId;
	/** 终端类型 */
	private String termTyp;
	/** 交易日期时间 */
	private String requestTm;
	/** 终端设备唯一码 */
	private String deviceId;
	/** 访问token */
	private String tokenId;
	/** 渠道号 */
	private String channelId;
	/** 客户端标识 */
	private String clientId;

	// 请求时间格式
	static SimpleDateFormat format;

	/**
	 * Values are copied once, when the object is built: a token stored in AppConfig.tokenId after
	 * construction is not picked up, so build the request after the token is in place.
	 */
	public BaseReqData() {

		appVersion = AppConstants.APP_VERSION;
		osVersion = Build.VERSION.RELEASE;
		termId = AppConstants.TERM_ID;
		termTyp = "ANDROID";
		deviceId = AppConstants.DEVICE_ID;
		tokenId = AppConfig.tokenId;
		channelId = AppConstants.CHANNEL_ID;
		clientId = "YOUR_CLIENT_ID";

		// 时间格式只在首次使用时创建，之后所有请求共用；SimpleDateFormat 不是线程安全的，所以加锁使用
		synchronized (BaseReqData.class) {
			if (format == null) {
				// The pattern gives fourteen digits: a four-digit year, then month, day, hour on a
				// 24-hour clock, minute and second, two digits each, in the device's default time
				// zone.
				format = new SimpleDateFormat("yyyyMMddHHmmss");
			}
			// Formatting stays inside the lock because every instance shares this one formatter;
			// any other code that uses format must take the same BaseReqData.class lock.
			requestTm = format.format(new Date(System.currentTimeMillis()));
		}

	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public String getTermId() {
		return termId;
	}

	public String getTermTyp() {
		return termTyp;
	}

	public String getRequestTm() {
		return requestTm;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setTermId(String termId) {
		this.termId = termId;
	}

	public void setTermTyp(String termTyp) {
		this.termTyp = termTyp;
	}

	public void setRequestTm(String requestTm) {
		this.requestTm = requestTm;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	@Override
	public String toString() {
		return "BaseReqData [appVersion=" + appVersion + ", osVersion=" + osVersion + ", termId=" + termId
				+ ", termTyp=" + termTyp + ", requestTm=" + requestTm + ", deviceId=" + deviceId + ", tokenId="
				+ tokenId + ", channelId=" + channelId + ", clientId=" + clientId + "]";
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

}
