/*
 * Shows one of two agreement texts, chosen by the "type" extra. "user" shows the user agreement
 * without the top heading, and "invest" shows the investment agreement with its heading. Any other
 * value, or a missing extra, closes the screen at once.
 */
package com.brinofen.jyq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brinofen.jyq.bean.resp.BaseResp;
import com.symdata.jyq.R;

public class AgreementActivity extends BaseActivity {

	private TextView topText;
	private TextView msgText;
	private TextView titleText;
	/**
	 * Read once in onCreate; showAgreement calls equals on the constant strings, so a null value
	 * simply falls through to the finish branch.
	 */
	private String agreementType = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyq_activity_agreement);
		agreementType = getIntent().getStringExtra("type");
		initViews();
		setListeners();
		showAgreement();
	}

	@Override
	public boolean onResponse(BaseResp resp) {
		return false;
	}

	@Override
	public void onClick(View v) {
		
	}
	
	private void showAgreement() {
		if("user".equals(agreementType)) {
			topText.setVisibility(View.GONE);
			msgText.setText(R.string.jyq_agreement_msg_user);
			titleText.setText(R.string.jyq_title_agreement_user);
		} else if("invest".equals(agreementType)) {
			topText.setVisibility(View.VISIBLE);
			topText.setText(R.string.jyq_agreement_title_investment);
			msgText.setText(R.string.jyq_agreement_msg_investment);
			titleText.setText(R.string.jyq_title_agreement_investment);
		} else {
			finish();
		}
	}

	@Override
	public void onEvent(int what, Object... para) {
	}

	@Override
	public void initViews() {
		topText = (TextView) findViewById(R.id.textViewTop);
		msgText = (TextView) findViewById(R.id.textViewMsg);
		titleText =  (TextView) findViewById(R.id.textViewTitle);
	}

	@Override
	public void setListeners() {
		setBackListener();
	}
}
