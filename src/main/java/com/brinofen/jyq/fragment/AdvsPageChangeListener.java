/*
 * Keeps the banner's indicator dots in step with the pager by marking the dot of the ad now shown;
 * the scroll callbacks do nothing.
 */
package com.brinofen.jyq.fragment;

import android.support.v4.view.ViewPager;

class AdvsPageChangeListener implements ViewPager.OnPageChangeListener {

	final RecommendFragment fragment;

	AdvsPageChangeListener(RecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {

		if (fragment.advsItems == null || fragment.advsItems.size() == 0) {
		} else {
			// Pages can outnumber ads, so with 2 ads on 4 pages, page 3 selects dot 1.
			fragment.pointView.setSelectedIndex(position % fragment.advsItems.size());
		}
	}
}
