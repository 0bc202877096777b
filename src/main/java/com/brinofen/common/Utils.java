package com.brinofen.common;

import java.io.File;
import java.io.IOException;

/**
 * ImageManager 使用的工具方法，与 StringUtils 同一实现。
 */
public class Utils {

	public static boolean isEmpty(String s) {
		return StringUtils.isEmpty(s);
	}

	public static byte[] readFile(File file) throws IOException {
		return StringUtils.readBytes(file);
	}
}
