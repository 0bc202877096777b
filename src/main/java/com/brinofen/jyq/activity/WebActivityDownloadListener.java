/*
 * Forwards every download the web view starts to the web screen's handleDownloadUrl, passing only
 * the URL and ignoring the type, size and headers.
 */
package com.brinofen.jyq.activity;

import android.webkit.DownloadListener;

class WebActivityDownloadListener implements DownloadListener {
    final WebActivity activity;

    WebActivityDownloadListener(WebActivity activity) {
        this.activity = activity;
    }
 
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        activity.handleDownloadUrl(url);
    }
}
