/*
 * Persists the AppConfig session fields and cached user-info replies in one private
 * SharedPreferences file. It reads and writes the static AppConfig fields rather than taking
 * values as arguments. So save must come after AppConfig.tokenId, userId and userName are set, and
 * restore overwrites them, with null for any key never saved. User info is stored as a fastjson
 * string and parsed back on load, and each write uses commit, which blocks until the file is
 * written.
 */
package com.brinofen.jyq.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.brinofen.jyq.bean.resp.UserinfoResp;

/**
 * 保存和恢复会话（tokenId、userId、userName）以及缓存的用户信息应答（JSON）。
 */
public class DataKeeper {

    private static final String PREFS_NAME = "jyq_data";
    private static final String KEY_TOKEN_ID = "tokenId";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_INDEX_USER_INFO = "indexUserInfo";
    private static final String KEY_USER_INFO = "userinfo";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 保存 AppConfig 中的会话 */
    public static void save(Context context) {
        prefs(context).edit()
                .putString(KEY_TOKEN_ID, AppConfig.tokenId)
                .putString(KEY_USER_ID, AppConfig.userId)
                .putString(KEY_USER_NAME, AppConfig.userName)
                .commit();
    }

    /** 把保存的会话读回 AppConfig，没有时为 null */
    public static void restore(Context context) {
        SharedPreferences p = prefs(context);
        AppConfig.tokenId = p.getString(KEY_TOKEN_ID, null);
        AppConfig.userId = p.getString(KEY_USER_ID, null);
        AppConfig.userName = p.getString(KEY_USER_NAME, null);
    }

    /** 清除保存的全部数据 */
    public static void clear(Context context) {
        // Removes every key in this file, both cached user infos included; VersionStore keeps its
        // own file, so that file is unaffected.
        prefs(context).edit().clear().commit();
    }

    /** 保存 AppConfig.indexUserinfoResp */
    public static void saveIndexUserInfo(Context context) {
        // Serializes whatever indexUserinfoResp holds at call time, so it must be assigned before
        // this is called.
        prefs(context).edit().putString(KEY_INDEX_USER_INFO, JSON.toJSONString(AppConfig.indexUserinfoResp)).commit();
    }

    /** 保存 AppConfig.userinfoResp */
    public static void saveUserinfo(Context context) {
        prefs(context).edit().putString(KEY_USER_INFO, JSON.toJSONString(AppConfig.userinfoResp)).commit();
    }

    /** 读出保存的用户信息，没有时为 null */
    public static UserinfoResp loadUserinfo(Context context) {
        String json = prefs(context).getString(KEY_USER_INFO, null);
        // Only a missing key gives null without parsing; any stored value goes through
        // JSON.parseObject into UserinfoResp.
        return json == null ? null : JSON.parseObject(json, UserinfoResp.class);
    }
}
