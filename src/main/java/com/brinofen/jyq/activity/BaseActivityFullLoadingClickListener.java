/*
 * Click listener whose onClick does nothing, so any click on a view carrying it has no effect.
 */
package com.brinofen.jyq.activity;

import android.view.View;

class BaseActivityFullLoadingClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BaseActivityFullLoadingClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onClick(View v) {
    }
}
