package com.brinofen.jyq.activity.lock;

import android.view.View;

/**
 * Runs when the reset password error dialog is confirmed; reaches the activity through the owning
 * listener.
 */
class ResetPasswordConfirmListener implements View.OnClickListener {
	final ResetPasswordErrorListener owner;

	ResetPasswordConfirmListener(ResetPasswordErrorListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.activity.showLoading();
	}
}
