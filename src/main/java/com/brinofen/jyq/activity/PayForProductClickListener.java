package com.brinofen.jyq.activity;

import android.view.View;

class PayForProductClickListener implements View.OnClickListener {
    final PayForProductActivity activity;

    PayForProductClickListener(PayForProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showNoData();
    }
}
