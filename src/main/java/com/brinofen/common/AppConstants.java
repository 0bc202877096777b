/*
 * Process-wide settings. Build constants are read once from Build, and other code reads the
 * mutable static flags; Logger checks logEnabled, for example. Helpers read the package version,
 * manifest meta-data and a device id through PackageManager and system services. Failed lookups
 * return null for the version and an empty string for meta-data, instead of throwing.
 */
package com.brinofen.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 应用常量：版本、终端、渠道、推送和统计的配置。
 */
public class AppConstants {

	/** app版本信息，随每个请求发送；与清单中的 versionName 一致 */
	public static final String APP_VERSION = "1.0.0";
	/** 终端标识 */
	public static final String TERM_ID = Build.MODEL;
	/** 终端设备唯一码 */
	public static final String DEVICE_ID = Build.FINGERPRINT;
	/** 渠道号 */
	public static final String CHANNEL_ID = "official";

	/** 图片加载完成的消息号 */
	public static final int MSG_IMAGE_LOADED = IdSequence.MSG_IMAGE_LOADED;

	/** 推送注册号，启动时由推送服务给出 */
	public static String pushId;
	/** 启动时是否在后台清空图片缓存 */
	public static boolean startTaskEnabled = true;
	/** 日志开关，生产版本为关 */
	public static boolean logEnabled = false;
	public static String macAddress = "02:00:00:00:00:00";

	/** 生产版本应有的推送、统计KEY和签名 */
	public static String jpushKey = "YOUR_JPUSH_APPKEY";
	public static String umengKey = "YOUR_UMENG_APPKEY";
	public static String releaseSignature = "YOUR_RELEASE_SIGNATURE";

	/**
	 * Returns null when the package lookup throws.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Taken from the UMENG_CHANNEL meta-data entry; empty when the manifest lacks it.
	 */
	public static String getChannel(Context context) {
		return getMetaData(context, "UMENG_CHANNEL");
	}

	public static String getJPushKey(Context context) {
		return getMetaData(context, "JPUSH_APPKEY");
	}

	public static String getUmengKey(Context context) {
		return getMetaData(context, "UMENG_APPKEY");
	}

	/**
	 * The IMEI needs a phone permission that the app does not hold; without it the Android id is
	 * shown.
	 */
	public static String getImei(Context context) {
		// Every exception is swallowed, so a refused or failing telephony call, like a null IMEI,
		// falls back to the Android id.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			if (imei != null) {
				return imei;
			}
		} catch (Exception e) {
		}
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * A build run through the obfuscator renames this class, so its own name tells.
	 */
	public static boolean isObfuscated() {
		return !"AppConstants".equals(AppConstants.class.getSimpleName());
	}

	/** 读取清单中 application 的 meta-data，没有时返回空串 */
	private static String getMetaData(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			// String.valueOf also turns meta-data that is not a string, such as an integer, into
			// text.
			if (meta != null && meta.get(name) != null) {
				return String.valueOf(meta.get(name));
			}
		} catch (Exception e) {
		}
		return "";
	}
}
