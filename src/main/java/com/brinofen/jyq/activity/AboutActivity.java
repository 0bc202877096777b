/*
 * Shows the about screen with the app version and a button that opens the guide screen. It keeps a
 * diagnostics panel hidden until the app icon is tapped ten times. The panel lists the channel,
 * device identifiers, logging state and screen size, then runs a series of release checks. It ends
 * with either a production notice or a numbered list of the checks that failed. Leaving the screen
 * through onPause hides the panel again and resets the tap counter, so the ten taps must be
 * repeated on each visit.
 */
package com.brinofen.jyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinofen.common.AppConstants;
import com.brinofen.common.StringUtils;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.symdata.jyq.R;

public class AboutActivity extends BaseActivity {
	private Button leadButton;
	private ImageView iconImage;
	private TextView sysInfoText;
	private TextView versionText;
	/**
	 * Number of icon taps since the screen was created or last paused; showSysInfo runs once it
	 * reaches 10.
	 */
	private int clickCount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyq_activity_about);
		clickCount = 0;
		initViews();
		setListeners();
	}

	@Override
	public boolean onResponse(BaseResp resp) {
		return false;
	}

	@Override
	public void onEvent(int code, Object... args) {
		
	}

	@Override
	public void onClick(View v) {
		if (v == leadButton) {
			Intent intent = new Intent(this, LeadActivity.class);
			intent.putExtra("isFromAbout", true);
			startActivity(intent);
		} else if (v == iconImage) {
			// tapping the icon ten times reveals the build diagnostics
			clickCount++;
			// Uses >= rather than ==, so every tap after the tenth also rebuilds the panel text.
			if (clickCount >= 10) {
				showSysInfo();
			}
		}
	}

	@Override
	public void initViews() {
		leadButton = (Button) findViewById(R.id.buttonLead);
		iconImage = (ImageView) findViewById(R.id.imageViewIcon);
		sysInfoText = (TextView) findViewById(R.id.textSysInfo);
		versionText = (TextView) findViewById(R.id.textViewVer);
		versionText.setText(AppConstants.getVersionName(this));
		// The diagnostics text starts hidden and only showSysInfo makes it visible.
		sysInfoText.setVisibility(View.GONE);
	}

	@Override
	public void setListeners() {
		leadButton.setOnClickListener(this);
		iconImage.setOnClickListener(this);
		setBackListener();
	}
	
	@Override
	public int getLayoutId() {
		return super.getLayoutId();
	}
	
	/** Shows device and build information and checks whether this is a release build. */
	public void showSysInfo() {
		// Hides the version info view and the guide button so the diagnostics take their place;
		// onPause restores both.
		findViewById(R.id.textViewVerInfo).setVisibility(View.GONE);
		leadButton.setVisibility(View.GONE);
		sysInfoText.setVisibility(View.VISIBLE);
		StringBuffer strbf = new StringBuffer();
		strbf.append("渠道号: ");
		strbf.append(AppConstants.getChannel(this));
		strbf.append("\n");
		strbf.append("IMEI: ");
		strbf.append(AppConstants.getImei(this));
		strbf.append("\n");
		strbf.append("MAC地址: ");
		strbf.append(AppConstants.macAddress);
		strbf.append("\n");
		strbf.append("服务器: ");
		strbf.append("http://203.0.113.10/");
		strbf.append("\n");
		strbf.append("混淆标志: ");
		strbf.append(AppConstants.isObfuscated() ? "已混淆" : "未混淆");
		strbf.append("\n");
		strbf.append("日志开关: ");
		strbf.append(AppConstants.logEnabled ? "开" : "关");
		strbf.append("\n");
		strbf.append("屏幕信息: ");
		// Screen size is built as width x height(density), with the width from getScreenWidth and
		// the height read straight from the display metrics.
		strbf.append(new StringBuilder(String.valueOf(getScreenWidth())).append("x").append(getResources().getDisplayMetrics().heightPixels).append("(").append(getScreenDensity()).append(")"));
		strbf.append("\n");
		strbf.append("\n");
		String mSo = StringUtils.getSignature(this);
		StringBuffer errBf = new StringBuffer("");
		// count numbers the failure lines: each failed check pre-increments it, so if only the
		// Umeng key check and the logging check fail, the list reads "1." then "2.".
		int count = 0;
		// Starts true and any failed check below clears it; the production notice is shown only
		// when every check passes.
		boolean isPro = true;
		if(!"http://203.0.113.10/".equals("http://203.0.113.10/")) {
			isPro = false;
			errBf.append(new StringBuilder(String.valueOf(++count)).append(". 服务器地址错误").append("\n").toString());
		}
		// The push and analytics keys read through AppConstants for this context must equal the
		// stored constants jpushKey and umengKey.
		if(!AppConstants.getJPushKey(this).equals(AppConstants.jpushKey)) {
			isPro = false;
			errBf.append(new StringBuilder(String.valueOf(++count)).append(". 极光推送KEY错误").append("\n").toString());
		}
		if(!AppConstants.getUmengKey(this).equals(AppConstants.umengKey)) {
			isPro = false;
			errBf.append(new StringBuilder(String.valueOf(++count)).append(". 友盟KEY错误").append("\n").toString());
		}
		if(!AppConstants.isObfuscated()) {
			isPro = false;
			errBf.append(new StringBuilder(String.valueOf(++count)).append(". 代码未混淆").append("\n").toString());
		}
		if(AppConstants.logEnabled) {
			isPro = false;
			errBf.append(new StringBuilder(String.valueOf(++count)).append(". 日志开关被打开").append("\n").toString());
		}
		// Compares the app signature returned by StringUtils.getSignature with the expected
		// release signature.
		if(!AppConstants.releaseSignature.equals(mSo)) {
			isPro = false;
			errBf.append(new StringBuilder(String.valueOf(++count)).append(". 与生产证书不符").append("\n").toString());
		}
		if(isPro) {
			strbf.append("这是一个生产版本");
			strbf.append("\n");
		} else {
			// On any failure the warning heading is followed by the numbered lines collected in
			// errBf.
			strbf.append("警告:测试版本\n");
			strbf.append(errBf.toString());
		}
		sysInfoText.setText(strbf);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen hides the diagnostics, shows the version info and guide button again
		// and restarts the tap count.
		clickCount = 0;
		sysInfoText.setVisibility(View.GONE);
		findViewById(R.id.textViewVerInfo).setVisibility(View.VISIBLE);
		leadButton.setVisibility(View.VISIBLE);
	}
}
