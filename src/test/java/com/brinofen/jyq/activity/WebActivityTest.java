package com.brinofen.jyq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.symdata.jyq.R;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private static WebActivity open(Intent intent) {
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static Intent page(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", url);
    }

    @Test
    public void loadsItsUrl() {
        WebActivity activity = open(page("www.example.com/act.html"));
        assertEquals("http://www.example.com/act.html", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void payPageLoadsTheFormAndClosesOnReturn() {
        String body = "<html><body onload=\"javascript:submitForm()\"><form name=\"mainform\" method=\"post\""
                + " action=\"http://127.0.0.1/pay\"></form></body></html>";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("isPay", true);
        WebActivity activity = open(intent.putExtra("body", body));
        // In pay mode the body goes through loadDataWithBaseURL unchanged, and the empty view
        // stays hidden.
        assertEquals(body, shadowOf(activity.webView).getLastLoadDataWithBaseURL().data);
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());

        // Calling the client's shouldOverrideUrlLoading stands in for the page navigating.
        // Reaching paySubmit.jsp with ordState=1 finishes the screen.
        shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView,
                "http://127.0.0.1/clientjsp/paySubmit.jsp?ordState=1");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadLinkOpensOutside() {
        WebActivity activity = open(page("http://127.0.0.1/act.html"));
        String apk = "http://127.0.0.1/download/jyq-1.0.1.apk";
        // The download listener is fired by hand; the screen answers with an ACTION_VIEW Intent
        // for the apk address.
        shadowOf(activity.webView).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(Uri.parse(apk), next.getData());
    }

    @Test
    public void pageScriptClosesThePage() throws Exception {
        WebActivity activity = open(page("http://127.0.0.1/act.html"));
        // The bridge is registered under the name jsCallBack. The method must carry
        // @JavascriptInterface to be callable from page script.
        Object bridge = shadowOf(activity.webView).getJavascriptInterface("jsCallBack");
        Method method = bridge.getClass().getMethod("onJsMethodCalled");
        assertTrue(method.isAnnotationPresent(JavascriptInterface.class));
        // setAccessible lets the call through even when the bridge's class is not public.
        method.setAccessible(true);
        method.invoke(bridge);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nothingToShowCloses() {
        // With no url and no body the screen finishes during setup.
        assertTrue(open(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)).isFinishing());
    }
}
