/*
 * Click listener that hands every click on its view to the owning account details screen's
 * requestLogout.
 */
package com.brinofen.jyq.activity;

import android.view.View;

class AccountDetailsClickListener implements View.OnClickListener {
    final AccountDetailsActivity activity;

    AccountDetailsClickListener(AccountDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.requestLogout();
    }
}
