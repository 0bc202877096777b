package com.brinofen.jyq.activity.lock;

import android.view.View;

import com.symdata.jyq.R;

/**
 * Click on "change account": asks the user to confirm logging in with another account;
 * confirming goes to ChangeUserConfirmListener.
 */
class ChangeUserClickListener implements View.OnClickListener {
	final LockActivity activity;

	ChangeUserClickListener(LockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Cancel gets no listener; only 确定 leads on to ChangeUserConfirmListener.
		activity.showDefaultConfirmDialog(
				activity.getString(R.string.jyq_err_title_error),
				activity.getString(R.string.jyq_err_lock_reset_user_error),
				"取消", null, "确定", new ChangeUserConfirmListener(this));
	}
}
