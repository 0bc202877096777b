package com.brinofen.jyq.activity.lock;

import android.view.View;

import com.symdata.jyq.R;

/**
 * Click on "forgot the lock pattern": asks the user to confirm logging in again; confirming goes
 * to ForgetLockConfirmListener.
 */
class ForgetLockClickListener implements View.OnClickListener {
	final LockActivity activity;

	ForgetLockClickListener(LockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Cancel gets no listener; only 确定 leads on to ForgetLockConfirmListener.
		activity.showDefaultConfirmDialog(
				activity.getString(R.string.jyq_err_title_error),
				activity.getString(R.string.jyq_err_lock_reset_pass_error),
				"取消", null, "确定", new ForgetLockConfirmListener(this));
	}
}
