/*
 * Click handler for the network-error view: a tap posts the activity's retryEvent, just as the
 * error-data and no-data listeners do.
 */
package com.brinofen.jyq.activity;

import android.view.View;

class BaseActivityNetErrorRetryListener implements View.OnClickListener {
    final BaseActivity activity;

    BaseActivityNetErrorRetryListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.postEvent(this.activity.retryEvent);
    }
}
