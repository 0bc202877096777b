/*
 * Retry tap on the error-data overlay: posts the retryEvent current at click time to onEvent.
 */
package com.brinofen.jyq.fragment;

import android.view.View;

class ErrorDataRetryListener implements View.OnClickListener {
	final BaseTabFragment owner;

	ErrorDataRetryListener(BaseTabFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.postEvent(owner.retryEvent);
	}
}
