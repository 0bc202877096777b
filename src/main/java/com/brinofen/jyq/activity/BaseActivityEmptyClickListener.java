package com.brinofen.jyq.activity;

import android.view.View;

class BaseActivityEmptyClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BaseActivityEmptyClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onClick(View v) {
    }
}
