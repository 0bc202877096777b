/*
 * Only onPageSelected does any work. It passes the selected position straight to the activity's
 * pointView as the selected index, and it ignores scroll callbacks, so the dots jump rather than
 * slide.
 */
package com.brinofen.jyq.activity;

import android.support.v4.view.ViewPager;

/**
 * The dots follow the guide page shown.
 */
class LeadPageListener implements ViewPager.OnPageChangeListener {

	final LeadActivity activity;

	LeadPageListener(LeadActivity activity) {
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
		activity.pointView.setSelectedIndex(position);
	}
}
