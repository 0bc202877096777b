/*
 * Click listener that closes its activity on any click, for use as a back or close button handler.
 */
package com.brinofen.jyq.activity;

import android.view.View;

class BaseActivityFinishClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BaseActivityFinishClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
