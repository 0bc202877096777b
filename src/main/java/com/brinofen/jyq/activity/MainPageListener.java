package com.brinofen.jyq.activity;

import android.support.v4.view.ViewPager;

/**
 * The tab bar's icons and labels follow the tab page shown.
 */
class MainPageListener implements ViewPager.OnPageChangeListener {

	final JYQMainActivity activity;

	MainPageListener(JYQMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Runs once the selection settles on a page, whether it was swiped or set in code;
		// position is the tab index.
		activity.updateTabIcons(position);
	}
}
