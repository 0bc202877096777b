/*
 * Shows a ColorLineView as the whole screen and leaves clicks on it to TestClickListener; the
 * other callbacks are empty.
 */
package com.brinofen.jyq.activity;

import android.os.Bundle;
import android.view.View;

import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.view.ColorLineView;

public class TestActivity extends BaseActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ColorLineView cp = new ColorLineView(this);
		// The listener is given this activity, and the view is set as content directly instead of
		// being inflated from a layout.
		cp.setOnClickListener(new TestClickListener(this));
		setContentView(cp);
	}

	/**
	 * 点击事件处理
	 * 
	 * @param v
	 *            控件
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * 响应处理
	 * 
	 * @param bean
	 *            响应
	 */
	@Override
	public boolean onResponse(BaseResp bean) {
		return false;
	}

	/**
	 * 事件处理
	 * 
	 * @param event
	 *            事件
	 */
	@Override
	public void onEvent(int event, Object... args) {
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initViews() {
	}

	/**
	 * 设置监听器
	 */
	@Override
	public void setListeners() {
		setBackListener();
	}
}
