/*
 * Only passes the main activity and the version response to StartVersionUpdateClickListener, which
 * supplies all of the click handling.
 */
package com.brinofen.jyq.activity;

import com.brinofen.jyq.bean.resp.VersionResp;

/**
 * 更新：下载新版本，与启动页的更新按钮相同
 */
class VersionUpdateListener extends StartVersionUpdateClickListener {

    VersionUpdateListener(JYQMainActivity activity, VersionResp versionResp) {
        super(activity, versionResp);
    }
}
