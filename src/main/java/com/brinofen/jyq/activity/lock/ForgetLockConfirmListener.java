package com.brinofen.jyq.activity.lock;

import android.view.View;

/**
 * Runs when the forgot-pattern dialog is confirmed; reaches the activity through the owning
 * listener.
 */
class ForgetLockConfirmListener implements View.OnClickListener {
	final ForgetLockClickListener owner;

	ForgetLockConfirmListener(ForgetLockClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Unlike change account, the stored pattern is not cleared here.
		owner.activity.relogin();
	}
}
