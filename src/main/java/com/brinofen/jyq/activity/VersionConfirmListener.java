/*
 * Adds no behaviour of its own; all click handling is inherited through VersionUpdateListener.
 */
package com.brinofen.jyq.activity;

import com.brinofen.jyq.bean.resp.VersionResp;

/**
 * 强制更新的确定：下载新版本
 */
class VersionConfirmListener extends VersionUpdateListener {

    VersionConfirmListener(JYQMainActivity activity, VersionResp versionResp) {
        super(activity, versionResp);
    }
}
