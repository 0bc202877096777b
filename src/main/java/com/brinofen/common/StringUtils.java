/*
 * Static helpers for empty checks, display formatting of server dates and times, masking, the
 * signing certificate hash, and reading whole streams into byte arrays.
 */
package com.brinofen.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 字符串、日期显示、掩码和读流的工具方法。
 */
public class StringUtils {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * 服务器日期 yyyyMMdd(HHmmss) 显示为 yyyy-MM-dd；其他格式原样返回
	 */
	public static String formatDate(String s) {
		// Only the first eight characters must be digits. They become digits 1-4, 5-6 and 7-8
		// joined by dashes, and any trailing time is dropped.
		if (s == null || s.length() < 8 || !s.substring(0, 8).matches("\\d{8}")) {
			return s;
		}
		return s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6, 8);
	}

	/**
	 * 服务器时间 yyyyMMddHHmmss 显示为 yyyy-MM-dd HH:mm:ss；只有日期时同 formatDate
	 */
	public static String formatTime(String s) {
		// Shorter input goes to formatDate, which returns it unchanged unless its first eight
		// characters are digits.
		if (s == null || s.length() < 14 || !s.substring(0, 14).matches("\\d{14}")) {
			return formatDate(s);
		}
		return formatDate(s) + " " + s.substring(8, 10) + ":" + s.substring(10, 12) + ":" + s.substring(12, 14);
	}

	/**
	 * 安装包签名证书的MD5，取不到时为空串
	 */
	@SuppressWarnings("deprecation")
	public static String getSignature(Context context) {
		try {
			Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
			// Only the first signer's certificate is hashed.
			if (signatures != null && signatures.length > 0) {
				return CryptoUtil.md5(signatures[0].toByteArray());
			}
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * 身份证号只显示前4位和后4位，如 1101**********002X
	 */
	public static String maskIdNumber(String idNo) {
		return mask(idNo, 4, 4);
	}

	/**
	 * 手机号只显示前3位和后4位，如 138****5678
	 */
	public static String maskMobileNo(String mobileNo) {
		return mask(mobileNo, 3, 4);
	}

	private static String mask(String s, int head, int tail) {
		// Strings no longer than head plus tail are returned unmasked; for example, a 7-character
		// mobile number with head 3 and tail 4.
		if (s == null || s.length() <= head + tail) {
			return s;
		}
		StringBuilder sb = new StringBuilder(s.substring(0, head));
		// An 11-digit mobile number with head 3 and tail 4 gets stars at positions 3 to 6, four in
		// all.
		for (int i = head; i < s.length() - tail; i++) {
			sb.append('*');
		}
		return sb.append(s.substring(s.length() - tail)).toString();
	}

	public static byte[] readBytes(File file) throws IOException {
		// The stream opened here is closed by readBytes(InputStream).
		return readBytes(new FileInputStream(file));
	}

	/**
	 * 读完并关闭输入流
	 */
	public static byte[] readBytes(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			// The finally closes the caller's stream even when a read fails.
			in.close();
		}
	}
}
