/*
 * Identity verification screen that collects a real name and ID card number, checks them locally
 * and submits them to the certification endpoint. A click on the confirm button validates the
 * input and sends the request. The matching response either shows the server's message or posts an
 * event. That event's handler returns the submitted name and card number to the caller and closes
 * the screen. userRealName and cardId carry the submitted values between these steps.
 */
package com.brinofen.jyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brinofen.common.AmountValidator;
import com.brinofen.common.IdSequence;
import com.brinofen.common.RequestDispatcher;
import com.brinofen.common.ResponseListener;
import com.brinofen.common.StringUtils;
import com.brinofen.jyq.bean.req.BaseReq;
import com.brinofen.jyq.bean.req.CertificationReqData;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.cache.AppConfig;
import com.brinofen.jyq.view.IDCardEditText;
import com.symdata.jyq.R;

/**
 * 认证状态页面
 */
public class VerificationStatusActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

	/**
	 * Taken from the shared IdSequence counter when the class loads, so it differs from ids other
	 * classes draw the same way.
	 */
	private static final int MSG_CERTIFY_OK = IdSequence.nextId ++;	
	
	private EditText nameEditText;
	private IDCardEditText idCardEditText;
	private Button confirmButton;

	//提交认证的用户真实姓名
	private String userRealName;
	//提交认证的身份证号（原文）
	private String cardId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyq_activity_verification_status);
		initViews();
		setListeners();
	}

	@Override
	public void initViews() {
		nameEditText = (EditText) findViewById(R.id.editTextUserName);
		idCardEditText = (IDCardEditText) findViewById(R.id.editTextUserNo);
		confirmButton = (Button)  findViewById(R.id.buttonOk);		
	}

	@Override
	public void setListeners() {
		setBackListener();
		
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == confirmButton) {
			// Stored before any check runs, so it holds the latest input even when validation
			// later stops the submit.
			userRealName = getInputText(nameEditText);
			//此处拿到的是原文
			cardId = idCardEditText.getRawText();
			
			if (StringUtils.isEmpty(cardId)) {
				postText(getString(R.string.jyq_err_ver_status_null_error));
				return;
			} else {
				// Lowercased before validation and submission, so any letters in the card number
				// are sent in lower case.
				cardId = cardId.toLowerCase();
				if (getInputText(nameEditText) == null || getInputText(nameEditText).equals("")) {
					postText(getString(R.string.jyq_err_ver_status_name_error));
					return;
				} else if (AmountValidator.checkIdCard(cardId) == 1) {
					postText(getString(R.string.jyq_err_ver_status_no_error));
					return;
				}
				
				hideKeyboard(this);
				
				requestCertification();
			}
		}
	}

	public void requestCertification() {
		postLoading(false, 0);

		CertificationReqData requestData = new CertificationReqData();
		requestData.setUserRealName(userRealName);
		requestData.setCardId(cardId);
		
		BaseReq request = new BaseReq(AppConfig.certificationEndpoint, requestData);
		// This screen is passed as the response listener, so the reply arrives in onResponse
		// below.
		RequestDispatcher.getInstance().newJsonRequest(this, request, this);
	}

	@Override
	public boolean onResponse(BaseResp response) {
		// Responses for other endpoints fall through untouched; loading state is reset only for
		// this one, and false is returned in every case.
		if (response.getKey().equals(AppConfig.certificationEndpoint)) {
			resetState();
			if (response.isOk()) {
				// Success is delivered through an event rather than by finishing here.
				postEvent(MSG_CERTIFY_OK);				
			} else {
				postText(response.getRspInf());
			}
		}
		return false;
	}

	@Override
	public void onEvent(int id, Object... args) {
		if (id == MSG_CERTIFY_OK) {
			// The launching intent is reused as the result data, carrying the lowercased card
			// number and the name under cardId and userRealName.
			Intent intent = getIntent();
			intent.putExtra("cardId", cardId);
			intent.putExtra("userRealName", userRealName);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

}
