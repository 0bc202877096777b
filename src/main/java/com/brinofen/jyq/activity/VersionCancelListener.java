/*
 * A click does one thing: it calls BaseActivity.exitApp on the main activity, and nothing about
 * the update is recorded first.
 */
package com.brinofen.jyq.activity;

import android.view.View;

/**
 * 强制更新的取消：不更新就不能继续使用，退出应用
 */
class VersionCancelListener implements View.OnClickListener {
    final JYQMainActivity activity;

    VersionCancelListener(JYQMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BaseActivity.exitApp(this.activity);
    }
}
