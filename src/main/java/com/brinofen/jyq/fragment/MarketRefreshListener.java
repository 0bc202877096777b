/*
 * Connects the list's pull-to-refresh to requestPage(1) and load-more to the page after pageNo,
 * skipping load-more until a first page has loaded.
 */
package com.brinofen.jyq.fragment;

import com.brinofen.common.view.MyListView;

class MarketRefreshListener implements MyListView.OnRefreshListener {
	final MarketFragment owner;

	MarketRefreshListener(MarketFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh() {
		owner.requestPage(1);
	}

	@Override
	public void onLoadMore() {
		if (owner.pageNo == 0) {
			owner.listView.resetFooterState();
			return;
		} else {
			owner.requestPage(owner.pageNo + 1);
		}
	}
}
