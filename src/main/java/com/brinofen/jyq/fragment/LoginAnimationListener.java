package com.brinofen.jyq.fragment;

import android.view.animation.Animation;

/**
 * End of the login animation on My assets: the login block keeps its logged-in place, and the
 * income figures held back while it played are shown.
 */
class LoginAnimationListener implements Animation.AnimationListener {
	final PropertyFragment owner;

	LoginAnimationListener(PropertyFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.refreshLoginView();
		// The flag is raised before updateIncomeViews, so that call shows the figures instead of
		// holding them back again.
		owner.statsLoaded = true;
		owner.updateIncomeViews();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
