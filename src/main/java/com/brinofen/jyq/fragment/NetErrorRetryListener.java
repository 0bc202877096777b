/*
 * Retry tap on the network-error overlay: posts the retryEvent current at click time to onEvent.
 */
package com.brinofen.jyq.fragment;

import android.view.View;

class NetErrorRetryListener implements View.OnClickListener {
	final BaseTabFragment owner;

	NetErrorRetryListener(BaseTabFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.postEvent(owner.retryEvent);
	}
}
