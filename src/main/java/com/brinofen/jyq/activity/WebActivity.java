/*
 * Full-screen web page screen that shows either a URL or an HTML string passed in its intent, with
 * the page title in the title bar. Helper objects share its package-visible fields. The view
 * client tracks url and loading, the chrome client sets the title, and the back button and
 * download listener call back into it. Page scripts can close it through a bridge object, and in
 * pay mode the view client closes it when a pay-submit URL is reached. Both paths post FINISH_MSG,
 * which onEvent handles.
 */
package com.brinofen.jyq.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brinofen.common.IdSequence;
import com.brinofen.common.Logger;
import com.brinofen.common.StringUtils;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.symdata.jyq.R;

/**
 * WebView ,加载页面
 */
public class WebActivity extends BaseActivity  {

	public static final int PAY_RESULT_MSG = IdSequence.nextId ++;
	public static final int FINISH_MSG = IdSequence.nextId ++;
	
	String url;
	private String body;
	String title;

	WebView webView;
	TextView titleView;
	private View backView;
	
	boolean loading = false;
	boolean pageLoaded = false;
	
	boolean isPay = false;

	
	/**
	 * Both clients are built with the instance, so they read and write its fields directly.
	 */
	WebChromeClient chromeClient = new WebActivityChromeClient(WebActivity.this);
	WebViewClient viewClient = new WebActivityViewClient(WebActivity.this);
	
	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		url = getIntent().getStringExtra("url");
		isPay = getIntent().getBooleanExtra("isPay", false);
		webView.loadUrl(url);
	}

	@Override
	public void initViews() {
		webView = (WebView) findViewById(R.id.webView);
		backView = findViewById(R.id.viewBack);
		titleView = (TextView) findViewById(R.id.title_bar_text);
		
		View emptyView = findViewById(R.id.emptyView);
		// Pay mode removes the empty view from the layout; otherwise it stays hidden but still
		// takes its space.
		if (isPay) {
			emptyView.setVisibility(View.GONE);
			
		} else {
			emptyView.setVisibility(View.INVISIBLE);
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.brinofen_activity_pay_web);
		url = getIntent().getStringExtra("url");
		
		// Must be read before initViews, which uses it to choose the empty view's visibility.
		isPay = getIntent().getBooleanExtra("isPay", false);
		initViews();

		webView.setWebViewClient(viewClient);
		webView.setWebChromeClient(chromeClient);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setBuiltInZoomControls(true);
		
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		
		addJsMethod();

		webView.setDownloadListener(new WebActivityDownloadListener(WebActivity.this));
		
		if (url != null) {
			
			if (url.toLowerCase().startsWith("www.")) {
				url = "http://" + url;
			}

			webView.loadUrl(url);
		} else {
			body = getIntent().getStringExtra("body");
			
			// With neither a url nor a body extra, the screen closes at once, before the title and
			// back button are set up.
			if (body == null) {
				finish();
				return;
			}
			
			webView.getSettings().setDefaultTextEncodingName("UTF-8");
			webView.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null);
		}

		title = getIntent().getStringExtra("title");

		if (title != null) {
			titleView.setText(title);
		}

		backView.setOnClickListener(new WebActivityBackClickListener(WebActivity.this));

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onEvent(int id, Object... args) {
		if (id == PAY_RESULT_MSG) {
			// Expects at least four arguments, each cast to String; fewer are ignored.
			if (args != null && args.length >= 4) {
				String tranAmt = (String) args[0];
				String tranSta = (String) args[1];
				String errCd = (String) args[2];
				String errMsg = (String) args[3];
				
				if (!StringUtils.isEmpty(tranAmt) && !StringUtils
						.isEmpty(tranSta)
						&& StringUtils.isEmpty(errCd)) {
				}
			}
		} else if (id == FINISH_MSG) {
			finish();
		}
	}

	@Override
	public boolean onResponse(BaseResp response) {
		return false;
	}


	/**
	 * Adds a bridge object that lets page script ask this screen to close.
	 */
	public void addJsMethod() {
		Logger.log("addJsMethod()");
		
		// 供页面 JS 调用，关闭当前页面
		class JsBridge {
			@JavascriptInterface
			public void onJsMethodCalled() {
				Logger.log("JsCallBack.jsMethod");
				// JavaScript bridge calls arrive off the main thread, so closing is posted as an
				// event instead of calling finish here.
				postEvent(FINISH_MSG);
			}
		}
		
		JsBridge jsBridge = new JsBridge();
		// Pages reach the bridge as the global jsCallBack object; only the method marked
		// @JavascriptInterface can be called from script.
		webView.addJavascriptInterface(jsBridge, "jsCallBack");  
	}

	/**
	 * 下载链接交给外部应用打开
	 */
	void handleDownloadUrl(String url) {
		// Any URL the page starts downloading is handed to whichever app handles ACTION_VIEW for
		// it; with no such app, startActivity throws ActivityNotFoundException.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	@Override
	public void setListeners() {
		setBackListener();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Both key-down and key-up for back are consumed, but only key-up acts. It stops a load in
		// progress, then steps back in page history, or closes the screen when there is no
		// history.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (loading) {
					loading = false;
					webView.stopLoading();
				}
				
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
		
	}
	
}
