package com.brinofen.jyq.activity;

import android.view.View;

/**
 * "支付遇到问题": the waiting state is cleared so the user can pay again from this screen.
 */
class PayForProductNoClickListener implements View.OnClickListener {
    final PayForProductActivity activity;

    PayForProductNoClickListener(PayForProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.resetState();
    }
}
