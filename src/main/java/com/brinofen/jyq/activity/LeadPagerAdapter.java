/*
 * Uses each View in the activity's pages list as its own page key. instantiateItem adds that view
 * to the container and returns it, isViewFromObject compares by identity, and destroyItem removes
 * the same view.
 */
package com.brinofen.jyq.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The guide's pages, as LeadActivity built them.
 */
class LeadPagerAdapter extends PagerAdapter {

	final LeadActivity activity;

	LeadPagerAdapter(LeadActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(activity.pages.get(position));
		return activity.pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
