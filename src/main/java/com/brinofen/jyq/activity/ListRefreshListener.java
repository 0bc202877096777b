package com.brinofen.jyq.activity;

import com.brinofen.common.view.MyListView;

/**
 * Pull to refresh / load more of the daily-earnings list and of the held-products list: page 1
 * again, or the next page, of whichever screen made it.
 */
class ListRefreshListener implements MyListView.OnRefreshListener {
    final EveryProfitActivity profitActivity;
    final HaveCastProductsActivity haveCastActivity;

    /**
     * Exactly one of the two activities is set; the other stays null for the listener's lifetime.
     */
    ListRefreshListener(EveryProfitActivity activity) {
        this.profitActivity = activity;
        this.haveCastActivity = null;
    }

    ListRefreshListener(HaveCastProductsActivity activity) {
        this.profitActivity = null;
        this.haveCastActivity = activity;
    }

    @Override
    public void onRefresh() {
        load(1);
    }

    @Override
    public void onLoadMore() {
        // The page after the one last requested; for example, pageNum 3 loads page 4.
        load((profitActivity != null ? profitActivity.pageNum : haveCastActivity.pageNum) + 1);
    }

    private void load(int pageNum) {
        // pageNum is stored before the request, so the next load more counts from this page
        // whatever the reply.
        if (profitActivity != null) {
            profitActivity.pageNum = pageNum;
            profitActivity.requestIncomeList(pageNum);
        } else {
            haveCastActivity.pageNum = pageNum;
            haveCastActivity.loadPage(pageNum);
        }
    }
}
