/*
 * Passes a tap on a banner page to the fragment as the matching ad item, and ignores taps while no
 * ads are loaded.
 */
package com.brinofen.jyq.fragment;

import com.brinofen.jyq.bean.vo.AdvsItem;
import com.brinofen.jyq.view.MyViewPager;

class AdvsClickListener implements MyViewPager.OnItemClickListener {

	final RecommendFragment fragment;

	AdvsClickListener(RecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(int position) {

		if (fragment.advsItems == null || fragment.advsItems.size() == 0) {
			return;
		}

		// Pager positions run past the list size, so with 3 ads, position 7 maps to ad 1.
		position = position % fragment.advsItems.size();

		AdvsItem advsItem = fragment.advsItems.get(position);

		fragment.onAdvsClicked(advsItem);
	}
}
