package com.brinofen.jyq.activity.lock;

import android.view.View;

import com.symdata.jyq.R;

/**
 * Click handler that asks the user to confirm after a lock password reset error; confirming goes
 * to ResetPasswordConfirmListener.
 */
class ResetPasswordErrorListener implements View.OnClickListener {
	final LockActivity activity;

	ResetPasswordErrorListener(LockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDefaultConfirmDialog(
				activity.getString(R.string.jyq_err_title_error),
				activity.getString(R.string.jyq_err_lock_reset_pass_error),
				"取消", null, "确定", new ResetPasswordConfirmListener(this));
	}
}
