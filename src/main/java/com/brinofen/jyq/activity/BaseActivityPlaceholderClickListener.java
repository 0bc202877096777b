package com.brinofen.jyq.activity;

import android.view.View;

class BaseActivityPlaceholderClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BaseActivityPlaceholderClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onClick(View v) {
    }
}
