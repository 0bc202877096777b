/*
 * Writes to the Android log under the tag jyq, at info or debug level; String.valueOf prints a
 * null message as "null".
 */
package com.brinofen.common;

import android.util.Log;

/**
 * 日志输出，只在 AppConstants.logEnabled 打开时写出。
 */
public class Logger {

	private static final String TAG = "jyq";

	public static void log(String msg) {
		if (AppConstants.logEnabled) {
			Log.i(TAG, String.valueOf(msg));
		}
	}

	public static void debug(String msg) {
		if (AppConstants.logEnabled) {
			Log.d(TAG, String.valueOf(msg));
		}
	}
}
