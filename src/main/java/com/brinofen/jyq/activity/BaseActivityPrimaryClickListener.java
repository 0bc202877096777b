package com.brinofen.jyq.activity;

import android.view.View;

class BaseActivityPrimaryClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BaseActivityPrimaryClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.postEvent(this.activity.pendingArg, new Object[0]);
    }
}
