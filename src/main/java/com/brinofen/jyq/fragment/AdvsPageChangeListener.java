package com.brinofen.jyq.fragment;

import android.support.v4.view.ViewPager;

class AdvsPageChangeListener implements ViewPager.OnPageChangeListener {

	final RecommendFragment fragment;

	AdvsPageChangeListener(RecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {

		if (fragment.advsItems == null || fragment.advsItems.size() == 0) {
		} else {
			// Modulo by the ad count rather than the page count, so doubled pages light the dot of
			// their own ad.
			fragment.pointView.setSelectedIndex(arg0 % fragment.advsItems.size());
		}
	}
}
