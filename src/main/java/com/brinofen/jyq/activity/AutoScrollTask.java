package com.brinofen.jyq.activity;

import android.support.v4.view.ViewPager;

import com.symdata.jyq.R;

/**
 * One step of the guide's automatic paging: shows the next page, after the last the first.
 */
class AutoScrollTask implements Runnable {

	final LeadActivity activity;

	AutoScrollTask(LeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The pager is looked up on every step.
		ViewPager viewPager = (ViewPager) activity.findViewById(R.id.viewPager);
		// The modulo wraps the last page to the first: with 3 pages, index 2 goes to 0. pages must
		// not be empty, or this throws ArithmeticException.
		viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % activity.pages.size(), true);
	}
}
