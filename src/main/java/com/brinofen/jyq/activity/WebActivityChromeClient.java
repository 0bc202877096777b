/*
 * Chrome client that copies each non-empty page title into the web screen's title field and title
 * bar; an empty or missing title leaves the previous one showing.
 */
package com.brinofen.jyq.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.brinofen.common.StringUtils;

class WebActivityChromeClient extends WebChromeClient {
    final WebActivity activity;

    WebActivityChromeClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (!StringUtils.isEmpty(title)) {
            activity.title = title;
            activity.titleView.setText(title);
        }
    }
}
