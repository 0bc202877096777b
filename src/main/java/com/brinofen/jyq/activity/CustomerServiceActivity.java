/*
 * Customer service screen whose phone row opens a confirmation dialog; it sends no requests and
 * handles no events.
 */
package com.brinofen.jyq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.brinofen.jyq.bean.resp.BaseResp;
import com.symdata.jyq.R;

public class CustomerServiceActivity extends BaseActivity {
	private LinearLayout mobileLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyq_activity_customer_service);
		initViews();
		setListeners();
	}

	@Override
	public void onClick(View v) {
		if (v == mobileLayout) {
			// Cancel has no listener; confirm is handled by a CallConfirmListener that is given
			// this activity.
			showDefaultConfirmDialog(getString(R.string.jyq_err_title_error), getString(R.string.jyq_err_call_mbl_error), "取消", null, "确定", new CallConfirmListener(CustomerServiceActivity.this));
		}
	}

	@Override
	public void onEvent(int type, Object... params) {
	}

	@Override
	public void initViews() {
		mobileLayout = (LinearLayout) findViewById(R.id.linearMbl);
	}

	@Override
	public void setListeners() {
		setBackListener();
		mobileLayout.setOnClickListener(this);
	}

	@Override
	public boolean onResponse(BaseResp resp) {
		return false;
	}

}
