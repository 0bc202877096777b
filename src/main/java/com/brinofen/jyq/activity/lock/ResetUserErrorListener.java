package com.brinofen.jyq.activity.lock;

import android.view.View;

import com.symdata.jyq.R;

/**
 * Click handler that asks the user to confirm after a lock user reset error; confirming goes to
 * ResetUserConfirmListener.
 */
class ResetUserErrorListener implements View.OnClickListener {
	final LockActivity activity;

	ResetUserErrorListener(LockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDefaultConfirmDialog(
				activity.getString(R.string.jyq_err_title_error),
				activity.getString(R.string.jyq_err_lock_reset_user_error),
				"取消", null, "确定", new ResetUserConfirmListener(this));
	}
}
