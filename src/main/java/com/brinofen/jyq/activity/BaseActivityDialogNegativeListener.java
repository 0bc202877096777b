/*
 * Dialog button listener that runs an optional caller-supplied click handler and then dismisses
 * the dialog, so the dialog closes whether or not a handler was given.
 */
package com.brinofen.jyq.activity;

import android.app.AlertDialog;
import android.view.View;

class BaseActivityDialogNegativeListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final View.OnClickListener listener;
    final BaseActivity activity;

    BaseActivityDialogNegativeListener(BaseActivity baseActivity, View.OnClickListener onClickListener, AlertDialog alertDialog) {
        this.activity = baseActivity;
        this.listener = onClickListener;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        if (this.listener != null) {
            this.listener.onClick(v);
        }
        // Reached only after the handler returns; if the handler throws, the dialog stays open.
        this.dialog.dismiss();
    }
}
