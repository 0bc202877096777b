/*
 * Re-evaluates the register button after each edit, enabling it only when the SMS code field holds
 * a valid code and the agreement flag is set.
 */
package com.brinofen.jyq.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.brinofen.common.AmountValidator;

class RegisterInputWatcher implements TextWatcher {
    final RegisterActivity activity;

    RegisterInputWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the SMS code field itself rather than the edited text; a change to agreed alone
        // does not run this.
        if (AmountValidator.isValidSmsCode(this.activity.getInputText(this.activity.smsCodeEdit)) && this.activity.agreed) {
            this.activity.registerButton.setEnabled(true);
        } else {
            this.activity.registerButton.setEnabled(false);
        }
    }
}
