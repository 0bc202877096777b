package com.brinofen.jyq.activity.lock;

import android.view.View;

/**
 * Runs when the reset user error dialog is confirmed; shows the full loading view first, then the
 * plain one.
 */
class ResetUserConfirmListener implements View.OnClickListener {
	final ResetUserErrorListener owner;

	ResetUserConfirmListener(ResetUserErrorListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.activity.showFullLoading();
		owner.activity.showLoading();
	}
}
