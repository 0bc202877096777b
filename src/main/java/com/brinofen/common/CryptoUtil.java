/*
 * Hashes bytes with MessageDigest and writes the digest as lowercase hex, two characters per byte.
 */
package com.brinofen.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具：缓存文件名用MD5，密码用SHA-256，都输出小写十六进制。
 */
public class CryptoUtil {

	public static String md5(byte[] data) {
		return digest("MD5", data);
	}

	/**
	 * 密码只以这种形式发送，服务器也按这种形式保存和比较
	 */
	public static String encrypt(byte[] data) {
		return digest("SHA-256", data);
	}

	private static String digest(String algorithm, byte[] data) {
		try {
			byte[] hash = MessageDigest.getInstance(algorithm).digest(data);
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				// The & 0xff turns a negative byte such as -1 into 255, so it prints as ff and not
				// as a sign-extended value.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java platforms are required to provide both MD5 and SHA-256, so this only wraps a
			// checked exception.
			throw new IllegalStateException(e);
		}
	}
}
