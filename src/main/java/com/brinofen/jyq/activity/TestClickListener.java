/*
 * Click listener for the test screen whose onClick does nothing, so clicks have no effect.
 */
package com.brinofen.jyq.activity;

import android.view.View;

class TestClickListener implements View.OnClickListener {
    final TestActivity activity;

    TestClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
