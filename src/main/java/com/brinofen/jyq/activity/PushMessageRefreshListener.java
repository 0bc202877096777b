/*
 * Pull-to-refresh and load-more handler for the push message list, driving the screen's shared
 * pageNum.
 */
package com.brinofen.jyq.activity;

import com.brinofen.common.view.MyListView;

class PushMessageRefreshListener implements MyListView.OnRefreshListener {
    final PushMessageActivity activity;

    PushMessageRefreshListener(PushMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts from page 1.
        this.activity.pageNum = 1;
        this.activity.loadMessages(this.activity.pageNum);
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request, e.g. 2 becomes 3, and stays advanced
        // whatever the load's outcome.
        this.activity.pageNum = this.activity.pageNum + 1;
        this.activity.loadMessages(this.activity.pageNum);
    }
}
