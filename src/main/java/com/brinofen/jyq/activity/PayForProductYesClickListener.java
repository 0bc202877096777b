/*
 * Click listener that sends a confirmation click on the pay-for-product screen to its
 * openTransactionRecords step.
 */
package com.brinofen.jyq.activity;

import android.view.View;

class PayForProductYesClickListener implements View.OnClickListener {
    final PayForProductActivity activity;

    PayForProductYesClickListener(PayForProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openTransactionRecords();
    }
}
