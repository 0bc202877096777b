package com.brinofen.jyq.activity.lock;

import com.brinofen.common.ResponseListener;
import com.brinofen.jyq.bean.resp.BaseResp;

/**
 * Response callback for the lock screen's logout; every response, success or not, clears the lock
 * pattern.
 */
class LockResponseListener implements ResponseListener {
	final LockActivity activity;

	LockResponseListener(LockActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onResponse(BaseResp resp) {
		activity.clearLockPass();
		// Returning false leaves the response to the caller's usual handling.
		return false;
	}
}
