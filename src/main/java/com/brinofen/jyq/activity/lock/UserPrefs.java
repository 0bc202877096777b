/*
 * Stores the user name, the lock pattern string and the login flag in one SharedPreferences file,
 * and reads them back. Each setter calls commit(), which writes synchronously, so the value is on
 * disk when the setter returns. Each getter falls back to null, or false for the login flag, when
 * the key has never been written. All six methods open the same file by PREFS_NAME, so any code
 * reading that file sees these keys.
 */
package com.brinofen.jyq.activity.lock;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefs {
	/**
	 * File name shared by every getter and setter here; changing it makes all earlier saved values
	 * unreadable through this class.
	 */
	private static final String PREFS_NAME = "_VER_DATA_KEEPER";

	public static String getUserName(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_APPEND);

		return settings.getString("userName", null);
	}

	public static void setUserName(Context context, String userName) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor ed = settings.edit();

		ed.putString("userName", userName);
		ed.commit();
	}

	public static String getLockPass(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_APPEND);

		return settings.getString("lockPass", null);
	}

	public static void setLockPass(Context context, String lockPass) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor ed = settings.edit();

		ed.putString("lockPass", lockPass);
		ed.commit();
	}

	public static boolean isLogin(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_APPEND);

		return settings.getBoolean("isLogin", false);
	}

	public static void setLogin(Context context, boolean isLogin) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_APPEND);
		SharedPreferences.Editor ed = settings.edit();

		ed.putBoolean("isLogin", isLogin);
		ed.commit();
	}
}
