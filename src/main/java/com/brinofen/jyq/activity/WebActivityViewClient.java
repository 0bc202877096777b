/*
 * Web view client that records the current URL and loading state on the web screen and keeps all
 * link navigation inside the same view.
 */
package com.brinofen.jyq.activity;

import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinofen.common.StringUtils;

class WebActivityViewClient extends WebViewClient {
    final WebActivity activity;

    WebActivityViewClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Each page start overwrites the screen's url, so the field follows redirects and clicked
        // links.
        activity.url = url;
        activity.loading = true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Cleared here so the back key and back button skip stopLoading once the page is done.
        activity.loading = false;
        activity.pageLoaded = true;
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link is loaded in this view, and true is returned to stop the default handling. In
        // pay mode, a URL containing the pay-submit marker also posts FINISH_MSG after its load
        // has started.
        activity.webView.loadUrl(url);
        if (activity.isPay && !StringUtils.isEmpty(url) && url.contains("clientjsp/paySubmit.jsp?ordState=")) {
            activity.postEvent(WebActivity.FINISH_MSG);
        }
        return true;
    }

    @Override
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        super.onTooManyRedirects(view, cancelMsg, continueMsg);
    }
}
