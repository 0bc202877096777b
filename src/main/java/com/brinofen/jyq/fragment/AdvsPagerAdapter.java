/*
 * Supplies the fragment's prepared banner views to the pager. It reports a near-endless page count
 * once there are two or more views, so the pager can keep advancing. Each pager position maps to a
 * view by position modulo the view count, so the same view objects are added and removed again as
 * positions pass.
 */
package com.brinofen.jyq.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class AdvsPagerAdapter extends PagerAdapter {

	final RecommendFragment fragment;

	AdvsPagerAdapter(RecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so a view matches only its own
		// key.
		return view == object;
	}

	@Override
	public int getCount() {

		if (fragment.pageViews == null) {
			return 0;
		} else if (fragment.pageViews.size() == 0 || fragment.pageViews.size() == 1) {
			// With 0 or 1 view there is no looping, and a single ad stays still.
			return fragment.pageViews.size();
		} else {
			// endless looping when there are at least two pages
			return Integer.MAX_VALUE;
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With 4 views, position 9 uses view 1. The same mapping in destroyItem removes the view
		// that was added.
		int realPosition = position % fragment.pageViews.size();

		container.addView(fragment.pageViews.get(realPosition));

		return fragment.pageViews.get(realPosition);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		int realPosition = position % fragment.pageViews.size();

		container.removeView(fragment.pageViews.get(realPosition));
	}
}
