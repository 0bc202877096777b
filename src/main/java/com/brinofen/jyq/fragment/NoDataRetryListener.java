/*
 * Retry tap on the no-data overlay: posts the retryEvent current at click time to onEvent.
 */
package com.brinofen.jyq.fragment;

import android.view.View;

class NoDataRetryListener implements View.OnClickListener {
	final BaseTabFragment owner;

	NoDataRetryListener(BaseTabFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.postEvent(owner.retryEvent);
	}
}
