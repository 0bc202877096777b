/*
 * Click handler set on the full loading overlay by showFullLoading; clicks are ignored.
 */
package com.brinofen.jyq.fragment;

import android.view.View;

class FullLoadingClickListener implements View.OnClickListener {
	final BaseTabFragment owner;

	FullLoadingClickListener(BaseTabFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
	}
}
