/*
 * Click handler set on the small loading overlay; clicks on it are ignored.
 */
package com.brinofen.jyq.fragment;

import android.view.View;

class LoadingClickListener implements View.OnClickListener {
	final BaseTabFragment owner;

	LoadingClickListener(BaseTabFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
	}
}
