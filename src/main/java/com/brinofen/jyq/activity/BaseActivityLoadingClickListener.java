/*
 * Click listener with an empty onClick, so clicks on the view it is set on do nothing.
 */
package com.brinofen.jyq.activity;

import android.view.View;

class BaseActivityLoadingClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BaseActivityLoadingClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onClick(View v) {
    }
}
