/*
 * Keeps the last run's version name in a preferences file of its own. DataKeeper.clear clears only
 * DataKeeper's file, so this value survives a data reset. loadVersionName returns null on a first
 * run, before anything has been saved.
 */
package com.brinofen.jyq.cache;

import android.content.Context;

/**
 * 记录上次运行的版本名，用于判断是否显示引导页。与 DataKeeper 分开保存，清除数据时不受影响。
 */
public class VersionStore {

    private static final String PREFS_NAME = "jyq_version";
    private static final String KEY_VERSION_NAME = "versionName";

    /** 没有记录时为 null */
    public static String loadVersionName(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_VERSION_NAME, null);
    }

    /**
     * Overwrites any earlier value; committed synchronously, so a load straight after sees it.
     */
    public static void saveVersionName(Context context, String versionName) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_VERSION_NAME, versionName).commit();
    }
}
