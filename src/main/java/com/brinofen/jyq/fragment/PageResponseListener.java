/*
 * Keeps the page a request asked for and posts the response back to MarketFragment as
 * MSG_LIST_LOADED or MSG_LIST_FAILED, with that page first, so onEvent knows whether to replace or
 * append.
 */
package com.brinofen.jyq.fragment;

import com.brinofen.common.ResponseListener;
import com.brinofen.jyq.bean.resp.BaseResp;

class PageResponseListener implements ResponseListener {
	final MarketFragment owner;
	private final int page;

	PageResponseListener(MarketFragment owner, int page) {
		this.owner = owner;
		this.page = page;
	}

	@Override
	public boolean onResponse(BaseResp resp) {
		if (resp.isOk()) {
			owner.postEvent(MarketFragment.MSG_LIST_LOADED, page, resp);
		} else {
			owner.postEvent(MarketFragment.MSG_LIST_FAILED, page, resp);
		}
		return false;
	}
}
