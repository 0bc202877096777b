package com.brinofen.jyq.activity.lock;

import android.view.View;

/**
 * Runs when the change account dialog is confirmed; clears the lock pattern first, then logs in
 * again.
 */
class ChangeUserConfirmListener implements View.OnClickListener {
	final ChangeUserClickListener owner;

	ChangeUserConfirmListener(ChangeUserClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The pattern is cleared before relogin, which finishes this activity.
		owner.activity.clearLockPass();
		owner.activity.relogin();
	}
}
