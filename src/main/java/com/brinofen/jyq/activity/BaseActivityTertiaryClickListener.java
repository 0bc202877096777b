package com.brinofen.jyq.activity;

import android.view.View;

class BaseActivityTertiaryClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BaseActivityTertiaryClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.postEvent(this.activity.pendingArg, new Object[0]);
    }
}
