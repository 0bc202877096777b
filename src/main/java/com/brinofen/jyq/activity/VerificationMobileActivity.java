/*
 * Verifies a mobile number before login or sign-up. A valid number triggers an SMS-code request,
 * and a successful reply stores jrnNo and asks whether the number is registered. The registration
 * flag picks RegisterActivity for "0" or LoginActivity for "1", and either screen is started for
 * REQUEST_CODE_NEXT with the number and jrnNo. When that screen returns RESULT_OK, this activity
 * marks the app logged in and either opens the main screen, when started from the lock screen, or
 * passes the returned data back to its caller, then finishes.
 */
package com.brinofen.jyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.brinofen.common.AmountValidator;
import com.brinofen.common.IdSequence;
import com.brinofen.common.RequestDispatcher;
import com.brinofen.common.ResponseListener;
import com.brinofen.jyq.bean.req.BaseReq;
import com.brinofen.jyq.bean.req.CheckRegistReqData;
import com.brinofen.jyq.bean.req.SmscodeReqData;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.bean.resp.CheckRegistResp;
import com.brinofen.jyq.bean.resp.SmscodeResp;
import com.brinofen.jyq.cache.AppConfig;
import com.brinofen.jyq.view.MobileEditText;
import com.symdata.jyq.R;

/**
 * 验证手机号
 */
public class VerificationMobileActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

	/**
	 * This request code is used for both the login and the register screen. onActivityResult
	 * checks only this code, so a result from either screen takes the same path.
	 */
	public static final int REQUEST_CODE_NEXT = IdSequence.nextId++;

	private static final int MSG_SMSCODE_RESULT = IdSequence.nextId++;

	private static final int MSG_GO_LOGIN = IdSequence.nextId++;

	private static final int MSG_GO_REGISTER = IdSequence.nextId++;

	private static final int MSG_FINISH_WITH_RESULT = IdSequence.nextId++;

	private MobileEditText mobileEditText;

	Button getCodeButton;

	private String mobileNo;

	private String jrnNo;

	/**
	 * Read from the "isfromlock" extra, it decides on success whether to open the main screen or
	 * to return a result.
	 */
	private boolean fromLock = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fromLock = getIntent().getBooleanExtra("isfromlock", false);

		setContentView(R.layout.jyq_activity_verification_mobile);

		initViews();
		setListeners();
	}

	@Override
	public void initViews() {
		mobileEditText = (MobileEditText) findViewById(R.id.editTextMobileNo);

		getCodeButton = (Button) findViewById(R.id.buttonGetCheckCode);
	}

	@Override
	public void setListeners() {
		setBackListener();
		getCodeButton.setOnClickListener(this);

		mobileEditText.setListener(new VerificationMobileInputListener(this));
	}

	/**
	 * 事件处理
	 */
	@Override
	public void onEvent(int event, Object... args) {
		if (event == MSG_SMSCODE_RESULT) {
			SmscodeResp bean = (SmscodeResp) args[0];
			if (bean == null) {
				postText(getString(R.string.jyq_err_smscode_error));
			} else {
				// jrnNo must be saved before the registration check so that it can be forwarded to
				// the login or register screen.
				jrnNo = bean.getJrnNo();
				requestCheckRegist();
			}
		} else if (event == MSG_GO_LOGIN) {
			Intent intent = new Intent(VerificationMobileActivity.this, LoginActivity.class);
			intent.putExtra("mobileNo", mobileNo);
			intent.putExtra("jrnNo", jrnNo);

			startActivityForResult(intent, REQUEST_CODE_NEXT);
		} else if (event == MSG_GO_REGISTER) {
			Intent intent = new Intent(VerificationMobileActivity.this, RegisterActivity.class);
			intent.putExtra("mobileNo", mobileNo);
			intent.putExtra("jrnNo", jrnNo);

			startActivityForResult(intent, REQUEST_CODE_NEXT);
		} else if (event == MSG_FINISH_WITH_RESULT) {
			AppConfig.loggedIn = true;

			if (fromLock) {
				startActivity(new Intent(VerificationMobileActivity.this, JYQMainActivity.class));
			} else {
				// args[0] is the Intent the login or register screen returned, and it is handed on
				// as this screen's result.
				setResult(RESULT_OK, (Intent) args[0]);
			}

			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == getCodeButton) {
			// 点击 获取验证码 按钮
			mobileNo = mobileEditText.getRawText();
			if (!AmountValidator.isMobileNo(mobileNo)) {
				postText(getString(R.string.jyq_err_ver_login_mbl_error));
			} else {
				hideKeyboard(VerificationMobileActivity.this);
				requestSmsCode();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CODE_NEXT) {
			if (resultCode == RESULT_OK) {
				// 登录或注册成功返回
				postEvent(MSG_FINISH_WITH_RESULT, data);
			}
		}
	}

	/**
	 * 请求短信验证码
	 */
	public void requestSmsCode() {
		postLoading(false, 0);

		SmscodeReqData bean = new SmscodeReqData();
		bean.setMblNo(mobileNo);
		// SMS type "1" is used for this verification step.
		bean.setSmsTyp("1");

		BaseReq netParams = new BaseReq(AppConfig.smsCodeEndpoint, bean);
		RequestDispatcher.getInstance().newJsonRequest(this, netParams, this);
	}

	/**
	 * 检查手机号是否已注册
	 */
	public void requestCheckRegist() {
		CheckRegistReqData bean = new CheckRegistReqData();
		bean.setMblNo(mobileNo);
		bean.setClientId("YOUR_CLIENT_ID");

		BaseReq netParams = new BaseReq(AppConfig.checkRegistEndpoint, bean);
		RequestDispatcher.getInstance().newJsonRequest(this, netParams, this);
	}

	/**
	 * 响应处理
	 */
	@Override
	public boolean onResponse(BaseResp bean) {
		if (bean.getKey().equals(AppConfig.smsCodeEndpoint)) {
			// 接收验证码返回
			if (bean.isOk()) {
				postEvent(MSG_SMSCODE_RESULT, bean);
			} else {
				resetState();
				postText(bean.getRspInf());
			}
		} else if (bean.getKey().equals(AppConfig.checkRegistEndpoint)) {
			// 检查是否已经注册返回
			resetState();
			if (bean.isOk()) {
				CheckRegistResp checkRegistResp = (CheckRegistResp) bean;
				// A flag other than "0" or "1" matches neither branch, so no screen opens.
				if (checkRegistResp.getRegistedFlg().equals("0")) {
					// 未注册
					postEvent(MSG_GO_REGISTER);
				} else if (checkRegistResp.getRegistedFlg().equals("1")) {
					// 已注册
					postEvent(MSG_GO_LOGIN);
				}
			} else {
				postText(bean.getRspInf());
			}
		}

		return false;
	}
}
