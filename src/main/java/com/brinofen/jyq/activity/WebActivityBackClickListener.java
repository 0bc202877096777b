/*
 * Title-bar back handler that stops any page load in progress and closes the screen at once,
 * without stepping back through page history as the back key does.
 */
package com.brinofen.jyq.activity;

import android.view.View;

class WebActivityBackClickListener implements View.OnClickListener {
    final WebActivity activity;

    WebActivityBackClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.loading) {
        	activity.loading = false;
        	activity.webView.stopLoading();
        }
        activity.finish();
    }
}
