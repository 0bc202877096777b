/*
 * Keeps the get-code button enabled only while the entered text is a valid mobile number,
 * re-checking the full text on each change.
 */
package com.brinofen.jyq.activity;

import com.brinofen.common.AmountValidator;
import com.brinofen.jyq.view.TextListener;

class VerificationMobileInputListener implements TextListener {
    final VerificationMobileActivity activity;

    VerificationMobileInputListener(VerificationMobileActivity verificationMobileActivity) {
        this.activity = verificationMobileActivity;
    }

    @Override
    public void onTextChanged(String text) {
        if (AmountValidator.isValidMobile(text)) {
            this.activity.getCodeButton.setEnabled(true);
        } else {
            this.activity.getCodeButton.setEnabled(false);
        }
    }
}
