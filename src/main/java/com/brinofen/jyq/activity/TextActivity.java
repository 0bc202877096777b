/*
 * Shows a title and a message passed as the "title" and "msg" intent extras, and replaces them
 * when the activity is reused with a new intent.
 */
package com.brinofen.jyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brinofen.jyq.bean.resp.BaseResp;
import com.symdata.jyq.R;

public class TextActivity extends BaseActivity {

	private TextView topTextView, msgTextView;

	private String titleText, messageText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.jyq_activity_text);

		titleText = getIntent().getStringExtra("title");
		messageText = getIntent().getStringExtra("msg");

		initViews();
		setListeners();
		// showText runs after initViews, because it needs the two TextViews that initViews looks
		// up.
		showText();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		titleText = intent.getStringExtra("title");
		messageText = intent.getStringExtra("msg");

		showText();
	}

	/**
	 * 显示标题和内容
	 */
	private void showText() {
		// Both extras must be present. If either is null, the views keep their current text, which
		// on first show is the layout's own text.
		if (titleText != null && messageText != null) {
			topTextView.setText(titleText);
			msgTextView.setText(messageText);
		}
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * 响应处理
	 */
	@Override
	public boolean onResponse(BaseResp bean) {
		return false;
	}

	/**
	 * 事件处理
	 */
	@Override
	public void onEvent(int event, Object... args) {
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initViews() {
		topTextView = (TextView) findViewById(R.id.textViewTop);
		msgTextView = (TextView) findViewById(R.id.textViewMsg);
	}

	/**
	 * 设置监听器
	 */
	@Override
	public void setListeners() {
		setBackListener();
	}
}
