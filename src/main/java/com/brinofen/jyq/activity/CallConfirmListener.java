package com.brinofen.jyq.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.symdata.jyq.R;

/**
 * Confirm button of the call dialog: the dialer opens with the customer service number.
 */
class CallConfirmListener implements View.OnClickListener {
    final CustomerServiceActivity activity;

    CallConfirmListener(CustomerServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Uri number = Uri.parse("tel:" + activity.getString(R.string.jyq_customer_service_mbl));
        // ACTION_DIAL only fills in the dialer; the user still places the call, so no call
        // permission is needed.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, number));
    }
}
