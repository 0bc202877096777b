/*
 * Sets a new login password for the mobile number from the intent, in two steps. Tapping the code
 * link first checks that the two entries match, differ from the mobile number and pass
 * validatePassword, and then requests an SMS code of type "5". A successful reply stores the batch
 * number and starts the countdown thread. Submitting checks the passwords again, requires that
 * batch number and a valid code, and sends the encrypted password with both. Success closes the
 * screen with RESULT_OK, and server errors are shown as text.
 */
package com.brinofen.jyq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brinofen.common.AmountValidator;
import com.brinofen.common.CryptoUtil;
import com.brinofen.common.IdSequence;
import com.brinofen.common.RequestDispatcher;
import com.brinofen.common.ResponseListener;
import com.brinofen.jyq.bean.req.BaseReq;
import com.brinofen.jyq.bean.req.ChangeLoginPwdReqData;
import com.brinofen.jyq.bean.req.SmscodeReqData;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.bean.resp.SmscodeResp;
import com.brinofen.jyq.cache.AppConfig;
import com.symdata.jyq.R;

/**
 * 设置登录密码
 */
public class SetLoginPassActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

	static final int MSG_COUNTDOWN_TICK = IdSequence.nextId++;

	private static final int MSG_PASS_SET_OK = IdSequence.nextId++;

	private EditText loginPassEdit;

	private EditText loginPassConfirmEdit;

	private EditText smsCodeEdit;

	private TextView countdownText;

	private Button submitButton;

	private String mobileNo;

	/**
	 * Null until an SMS-code request succeeds, so submit can tell whether a code was ever
	 * requested.
	 */
	private String jrnNo;

	/**
	 * Seconds before the code link is enabled again; updateCountdown treats 0 or less as expired.
	 */
	int countdownSeconds = 180;

	boolean countingDown = false;

	/**
	 * Started only after a successful SMS-code reply, whereas registration starts its countdown
	 * when the screen opens.
	 */
	Runnable countdownTask = new SetLoginPassCountdownTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyq_activity_set_login_pass);

		mobileNo = getIntent().getStringExtra("mobileNo");
		initViews();
		setListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends a countdown still running, so it stops posting to the closed screen.
		countingDown = false;
	}

	@Override
	public void initViews() {
		loginPassEdit = (EditText) findViewById(R.id.edittextLoginPass);
		loginPassConfirmEdit = (EditText) findViewById(R.id.edittextLoginPass2);
		smsCodeEdit = (EditText) findViewById(R.id.edittextSmsCode);
		countdownText = (TextView) findViewById(R.id.textViewTime);
		submitButton = (Button) findViewById(R.id.buttonLogin);
	}

	@Override
	public void setListeners() {
		setBackListener();
		countdownText.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onEvent(int which, Object... params) {
		if (which == MSG_COUNTDOWN_TICK) {

			updateCountdown();

		} else if (which == MSG_PASS_SET_OK) {

			setResult(RESULT_OK);
			finish();

		}

	}

	@Override
	public void onClick(View v) {

		if (countdownText == v) {

			String pass = getInputText(loginPassEdit);
			String passAgain = getInputText(loginPassConfirmEdit);
			// Validation comes before the SMS request, so no code is sent for a password that
			// would be rejected.
			if (!pass.equals(passAgain)) {

				postText(getString(R.string.jyq_err_login_pass_disagree_error));

			} else if (pass.equals(mobileNo)) {
				postText(getString(R.string.jyq_err_login_passandmbl_disagree_error));
			} else {

				// A non-zero result is itself a string resource id and is shown as the message.
				int errorCode = AmountValidator.validatePassword(pass);
				if (errorCode != 0) {
					postText(getString(errorCode));
					return;
				}

				hideKeyboard(this);

				requestSmsCode();
			}

		} else if (submitButton == v) {

			// 尚未获取验证码
			if (jrnNo == null) {

				postText(getString(R.string.jyq_err_smscode_error));
				return;
			}

			String pass = getInputText(loginPassEdit);
			String passAgain = getInputText(loginPassConfirmEdit);
			// The entries are checked again because they may have been edited after the code was
			// requested.
			if (!pass.equals(passAgain)) {

				postText(getString(R.string.jyq_err_login_pass_disagree_error));

				return;
			}

			String smsCode = getInputText(smsCodeEdit);
			if (!AmountValidator.isValidSmsCode(smsCode)) {
				postText(getString(R.string.jyq_err_smscode_error));
				return;
			}
			// This branch needs no return because the request is sent only from the else; a
			// password equal to the number just gets the message.
			if (pass.equals(mobileNo)) {
				postText(getString(R.string.jyq_err_login_passandmbl_disagree_error));
			} else {
				int errorCode = AmountValidator.validatePassword(pass);
				if (errorCode != 0) {
					postText(getString(errorCode));
					return;
				}

				requestChangeLoginPwd();
			}
		}
	}

	private void updateCountdown() {

		if (countdownSeconds <= 0) {

			countdownText.setText("重新获取验证码");

			countdownText.setEnabled(true);

		} else if (countdownSeconds > 0) {
			countdownText.setText(countdownSeconds + "秒后重新获取");

			countdownText.setEnabled(false);
		}
	}

	public void requestSmsCode() {
		postLoading(false, 0);

		SmscodeReqData data = new SmscodeReqData();
		data.setMblNo(mobileNo);
		// Type "5" here, while registration uses "1".
		data.setSmsTyp("5");

		BaseReq req = new BaseReq(AppConfig.smsCodeEndpoint, data);
		RequestDispatcher.getInstance().newJsonRequest(this, req, this);
	}

	public void requestChangeLoginPwd() {
		postLoading(false, 0);

		ChangeLoginPwdReqData data = new ChangeLoginPwdReqData();
		data.setMblNo(this.mobileNo);
		data.setChkNo(getInputText(this.smsCodeEdit));
		data.setJrnNo(jrnNo);
		// Only the encrypted bytes of the first entry are sent; the confirmation entry is used
		// only for the match check.
		String pass = CryptoUtil.encrypt(getInputText(loginPassEdit).getBytes());
		data.setLoginPwd(pass);

		BaseReq req = new BaseReq(AppConfig.changeLoginPwdEndpoint, data);
		RequestDispatcher.getInstance().newJsonRequest(this, req, this);
	}

	@Override
	public boolean onResponse(BaseResp resp) {
		if (resp.getKey().equals(AppConfig.smsCodeEndpoint)) {

			resetState();

			if (resp.isOk()) {
				// Each success replaces jrnNo and starts another countdown thread.
				jrnNo = ((SmscodeResp) resp).getJrnNo();
				new Thread(countdownTask).start();
			} else {
				postText(resp.getRspInf());
			}
		} else if (resp.getKey().equals(AppConfig.changeLoginPwdEndpoint)) {
			resetState();

			if (resp.isOk()) {
				postEvent(MSG_PASS_SET_OK);
			} else {
				postText(resp.getRspInf());
			}
		}

		return false;
	}
}
