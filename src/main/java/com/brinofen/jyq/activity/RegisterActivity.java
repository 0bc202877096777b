/*
 * Completes registration for a mobile number and SMS batch number passed in through the intent.
 * onCreate starts the resend countdown at once; the user then enters the code, keeps the
 * pre-ticked agreement and sends the register request. On success the token and user fields go
 * into AppConfig and DataKeeper, and the index user info is fetched. Either outcome of that fetch
 * closes the screen through finishWithResult, which returns the registration response as JSON.
 * Tapping the agreement link fetches the H5 list and opens the first entry of type "11" in
 * WebActivity.
 */
package com.brinofen.jyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brinofen.common.AmountValidator;
import com.brinofen.common.IdSequence;
import com.brinofen.common.RequestDispatcher;
import com.brinofen.common.ResponseListener;
import com.brinofen.common.StringUtils;
import com.brinofen.jyq.bean.req.BaseReq;
import com.brinofen.jyq.bean.req.BaseReqData;
import com.brinofen.jyq.bean.req.RegistReqData;
import com.brinofen.jyq.bean.req.SmscodeReqData;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.bean.resp.H5ListResp;
import com.brinofen.jyq.bean.resp.IndexUserInfoResp;
import com.brinofen.jyq.bean.resp.RegistResp;
import com.brinofen.jyq.bean.resp.SmscodeResp;
import com.brinofen.jyq.cache.AppConfig;
import com.brinofen.jyq.cache.DataKeeper;
import com.symdata.jyq.R;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener {

	/**
	 * Event id that onEvent routes to updateCountdown.
	 */
	static final int MSG_COUNTDOWN_TICK = IdSequence.nextId++;

	/**
	 * 注册成功
	 */
	private static final int MSG_REGIST_OK = IdSequence.nextId++;

	private static final int MSG_USER_INFO = IdSequence.nextId++;

	private static final int MSG_FAILED_FINISH = IdSequence.nextId++;

	private static final int MSG_H5_LIST = IdSequence.nextId++;

	private TextView countdownText;

	/**
	 * 用户协议
	 */
	private TextView agreementText;

	EditText smsCodeEdit;

	Button registerButton;

	/**
	 * 掩饰后的手机号码
	 */
	private TextView showNoText;

	/**
	 * 是否同意
	 */
	private ImageView checkImage;

	private String mobileNo;

	/**
	 * Batch number taken from the intent. Each successful SMS-code response replaces it, and the
	 * register request sends it.
	 */
	private String jrnNo;

	/**
	 * Seconds left before the resend link is usable again; updateCountdown treats 0 or less as
	 * expired.
	 */
	int countdownSeconds = 180;

	boolean countingDown = false;

	boolean agreed = false;

	/**
	 * Started on a new thread in onCreate and again after each successful SMS-code request.
	 */
	Runnable countdownTask = new RegisterCountdownTask(this);

	/**
	 * Set on MSG_REGIST_OK and returned as JSON by finishWithResult.
	 */
	private RegistResp registResp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyq_activity_register);

		mobileNo = getIntent().getStringExtra("mobileNo");
		jrnNo = getIntent().getStringExtra("jrnNo");
		initViews();
		setListeners();
		new Thread(countdownTask).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends a countdown still running, so it stops posting to the closed screen.
		countingDown = false;
	}

	@Override
	public void initViews() {
		showNoText = (TextView) findViewById(R.id.textViewShowNo);
		countdownText = (TextView) findViewById(R.id.textViewTime);
		agreementText = (TextView) findViewById(R.id.textViewAgreement);
		smsCodeEdit = (EditText) findViewById(R.id.edittextSmsCode);
		registerButton = (Button) findViewById(R.id.buttonRegister);
		checkImage = (ImageView) findViewById(R.id.imageViewCheck);

		// 初始化为勾选选中
		agreed = true;
		checkImage.setBackgroundResource(R.drawable.jyq_icon_check_true);

        // Only the masked number is shown; the full value stays in mobileNo for the requests.
        String mobileNoMask = StringUtils.maskMobileNo(mobileNo);
        showNoText.setText(mobileNoMask);
	}

	@Override
	public void setListeners() {
		setBackListener();
		countdownText.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		checkImage.setOnClickListener(this);
		agreementText.setOnClickListener(this);
		smsCodeEdit.addTextChangedListener(new RegisterInputWatcher(this));
	}

	@Override
	public void onEvent(int which, Object... params) {
		if (which == MSG_COUNTDOWN_TICK) {

			updateCountdown();

		} else if (which == MSG_H5_LIST) {

			H5ListResp h5 = (H5ListResp) params[0];
			String url = null;
			// A null or empty list returns without doing anything. Otherwise the first entry of
			// type "11" supplies the URL, and if none matches nothing opens.
			if (h5 != null && h5.getH5List() != null
					&& h5.getH5List().size() > 0) {

				for (int i = 0; i < h5.getH5List().size(); ++i) {
					if ("11".equals(h5.getH5List().get(i).getType())) {
						url = h5.getH5List().get(i).getUrl();
						break;
					}
				}
			} else {
				return;
			}

			if (url != null) {
				Intent i = new Intent(RegisterActivity.this, WebActivity.class);
				i.putExtra("url", url);
				startActivity(i);
			}

		} else if (which == MSG_REGIST_OK) {

			registResp = (RegistResp) params[0];
			if (registResp != null) {
				// Logs the user in from the response and persists it, then asks for the index user
				// info. The loading started by the register request stays on until that reply
				// arrives.
				AppConfig.loggedIn = true;
				AppConfig.tokenId = registResp.getTokenId();
				AppConfig.userId = registResp.getUserId();
				AppConfig.userName = registResp.getUsername();

				DataKeeper.save(RegisterActivity.this);
				requestIndexUserInfo();
			}

		} else if (which == MSG_USER_INFO) {
			IndexUserInfoResp resp = (IndexUserInfoResp) params[0];
			// The screen closes the same way with or without the index info; only a non-null
			// response is stored and persisted.
			if (resp == null) {
				finishWithResult();
			} else {
				AppConfig.indexUserinfoResp = resp;
				DataKeeper.saveIndexUserInfo(RegisterActivity.this);
				finishWithResult();
			}
		} else if (which == MSG_FAILED_FINISH) {
			finishWithResult();
		}
	}
	
	public void finishWithResult() {
		Intent intent = getIntent();
		// The launching intent carries the registration response back as JSON under "loginMsg"
		// with RESULT_OK, even after the index-info request failed.
		intent.putExtra("loginMsg", JSON.toJSONString(registResp));
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {

		if (countdownText == v) {

			requestSmsCode();

		} else if (registerButton == v) {

			String smsCode = getInputText(smsCodeEdit);
			// Checked again here, even though the checkbox handler enables the button only when
			// both conditions hold.
			if (!AmountValidator.isValidSmsCode(smsCode)) {
				postText(getString(R.string.jyq_err_smscode_error));
				return;
			}
			if (agreed == false) {
				postText(getString(R.string.jyq_err_register_agreement_error));
				return;

			}
			hideKeyboard(this);
			requestRegister();

		} else if (checkImage == v) {
			// Both tests read the old value, so exactly one icon change happens before the flip
			// below.
			if (agreed == true) {
				checkImage.setBackgroundResource(R.drawable.jyq_icon_check_false);
			}
			if (agreed == false) {
				checkImage.setBackgroundResource(R.drawable.jyq_icon_check_true);
			}
			agreed = !agreed;
			String smsCode = getInputText(smsCodeEdit);
			// The button is enabled only while the current code is valid and the agreement is
			// ticked.
			if (AmountValidator.isValidSmsCode(smsCode) && agreed == true) {
				registerButton.setEnabled(true);
			} else {
				registerButton.setEnabled(false);
			}

		} else if (agreementText == v) {
			requestAgreement();
		}
	}

	private void updateCountdown() {
		// Example: at 180 the link reads "180秒后重新获取" and is disabled; at 0 or below it reads
		// "重新获取验证码" and can be tapped again.
		if (countdownSeconds <= 0) {

			countdownText.setText("重新获取验证码");

			countdownText.setEnabled(true);

		} else if (countdownSeconds > 0) {
			countdownText.setText(countdownSeconds + "秒后重新获取");

			countdownText.setEnabled(false);
		}
	}

	public void requestRegister() {
		postLoading(false, 0);

		RegistReqData data = new RegistReqData();
		data.setMblNo(mobileNo);
		data.setClientId("YOUR_CLIENT_ID");
		data.setChkNo(getInputText(smsCodeEdit));// 短信验证码
		data.setJrnNo(jrnNo);// 批次号
		data.setRecCode(null);

		BaseReq req = new BaseReq(AppConfig.registEndpoint, data);
		RequestDispatcher.getInstance().newJsonRequest(this, req, this);
	}

	public void requestSmsCode() {
		postLoading(false, 0);

		SmscodeReqData data = new SmscodeReqData();
		data.setMblNo(mobileNo);
		// This screen asks for SMS type "1"; SetLoginPassActivity asks for type "5".
		data.setSmsTyp("1");

		BaseReq req = new BaseReq(AppConfig.smsCodeEndpoint, data);
		RequestDispatcher.getInstance().newJsonRequest(this, req, this);
	}

	/**
	 * Starts no loading of its own; the register request's loading stays on until this reply
	 * resets it.
	 */
	public void requestIndexUserInfo() {

		BaseReqData body = new BaseReqData();
		BaseReq req = new BaseReq(AppConfig.indexUserInfoEndpoint, body);
		RequestDispatcher.getInstance().newJsonRequest(this, req, this);
	}

	/**
	 * 请求用户协议详细信息
	 */
	private void requestAgreement() {
		BaseReqData data = new BaseReqData();
		BaseReq req = new BaseReq(AppConfig.h5ListEndpoint, data);
		RequestDispatcher.getInstance().newJsonRequest(this, req, this);
	}

	@Override
	public boolean onResponse(BaseResp resp) {

		if (resp.getKey().equals(AppConfig.smsCodeEndpoint)) {

			resetState();

			if (resp.isOk()) {
				// The new batch number replaces the old one, so the register request is paired
				// with the latest code.
				jrnNo = ((SmscodeResp) resp).getJrnNo();
				new Thread(countdownTask).start();
			} else {
				postText(resp.getRspInf());
			}
		} else if (resp.getKey().equals(AppConfig.h5ListEndpoint)) {

			// A failed agreement lookup is ignored and shows no message.
			if (resp.isOk()) {
				postEvent(MSG_H5_LIST, resp);
			}

		} else if (resp.getKey().equals(AppConfig.indexUserInfoEndpoint)) {
			resetState();

			if (resp.isOk()) {
				postEvent(MSG_USER_INFO, resp);
			} else {
				postEvent(MSG_FAILED_FINISH);
			}
		} else if (resp.getKey().equals(AppConfig.registEndpoint)) {

			// On success the loading state stays on for the follow-up request; only a failure
			// resets it here.
			if (resp.isOk()) {

				postEvent(MSG_REGIST_OK, resp);

			} else {

				resetState();

				postText(resp.getRspInf());
			}

		}
		return false;
	}
}
