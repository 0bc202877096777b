/*
 * Sets a payment password in two server calls. Tapping the countdown text checks the two password
 * fields and requests an SMS code for the mobile number passed in the intent. The reply's jrnNo
 * gates the submit button, which sends the code, jrnNo and the encrypted password. A successful
 * SMS reply also starts a background countdown that posts ACTION_COUNTDOWN_TICK once a second, and
 * onEvent turns each tick into updateCountdown on the shared countdownSeconds field. A successful
 * submit posts ACTION_FINISH, which returns RESULT_OK to the caller and closes the screen; both
 * replies come back through onResponse, told apart by endpoint key.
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
import com.brinofen.jyq.bean.req.SetPayPwdReqData;
import com.brinofen.jyq.bean.req.SmscodeReqData;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.bean.resp.SmscodeResp;
import com.brinofen.jyq.cache.AppConfig;
import com.symdata.jyq.R;

public class SetPayPassActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

	/**
	 * Event ids are drawn from the shared IdSequence counter, so their values depend on
	 * class-initialization order; compare against these fields, never against a literal.
	 */
	static final int ACTION_COUNTDOWN_TICK = IdSequence.nextId++;

	private static final int ACTION_FINISH = IdSequence.nextId++;

	/**
	 * Seconds left before a new code may be requested. It is written on the countdown thread and
	 * read in updateCountdown on each tick.
	 */
	int countdownSeconds = 3 * 60;

	private String mobileNo;

	/**
	 * Journal number from the SMS-code reply. It stays null until a code request succeeds, and
	 * submit refuses to proceed while it is null.
	 */
	private String jrnNo;

	private TextView countdownView;

	private EditText passwordEdit, confirmPasswordEdit, smsCodeEdit;

	private Button submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyq_activity_set_pay_pass);

		mobileNo = getIntent().getStringExtra("mobileNo");

		initViews();
		setListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends a countdown still running, so it stops posting to the closed screen.
		timerStarted = false;
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initViews() {
		passwordEdit = (EditText) findViewById(R.id.edittextLoginPass);
		confirmPasswordEdit = (EditText) findViewById(R.id.edittextLoginPass2);
		smsCodeEdit = (EditText) findViewById(R.id.edittextSmsCode);

		countdownView = (TextView) findViewById(R.id.textViewTime);
		submitButton = (Button) findViewById(R.id.buttonLogin);
	}

	/**
	 * 设置监听器
	 */
	@Override
	public void setListeners() {
		setBackListener();
		countdownView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	/**
	 * 事件处理
	 */
	@Override
	public void onEvent(int event, Object... args) {
		if (event == ACTION_COUNTDOWN_TICK) {
			updateCountdown();
		} else if (event == ACTION_FINISH) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		// Before an SMS code is requested, the password must pass three checks in this order: both
		// fields are equal, it is not equal to the mobile number, and validatePassword returns 0.
		// A nonzero result is a string resource id for the message shown.
		if (v == countdownView) {
			// 点击倒计时
			if (!getInputText(passwordEdit).equals(getInputText(confirmPasswordEdit))) {
				postText(getString(R.string.jyq_err_login_pass_disagree_error));
			} else if (getInputText(passwordEdit).equals(mobileNo)) {
				postText(getString(R.string.jyq_err_login_passandmbl_disagree_error));
			} else {
				int result = AmountValidator.validatePassword(getInputText(passwordEdit));
				if (result != 0) {
					postText(getString(result));
				} else {
					requestSmsCode();
				}
			}
		} else if (v == submitButton) {
			// 点击完成按钮
			if (jrnNo == null) {
				postText(getString(R.string.jyq_err_smscode_error));
			} else if (!getInputText(passwordEdit).equals(getInputText(confirmPasswordEdit))) {
				postText(getString(R.string.jyq_err_login_pass_disagree_error));
			} else if (!AmountValidator.isValidSmsCode(getInputText(smsCodeEdit))) {
				postText(getString(R.string.jyq_err_smscode_error));
			} else if (getInputText(passwordEdit).equals(mobileNo)) {
				postText(getString(R.string.jyq_err_login_passandmbl_disagree_error));
			} else {
				int result = AmountValidator.validatePassword(getInputText(passwordEdit));
				if (result != 0) {
					postText(result);
				} else {
					hideKeyboard(SetPayPassActivity.this);
					requestSetPayPwd();
				}
			}
		}
	}

	class SetPayPassCountdownTask implements Runnable {

		BaseActivity activity;

		public SetPayPassCountdownTask(BaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {

			countdownSeconds = 3 * 60;
			// The loop runs while the value is 0 or more, so one run posts 181 ticks, from 180
			// down to 0, about a second apart.
			while (countdownSeconds >= 0) {
				postEvent(ACTION_COUNTDOWN_TICK);

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}

				// Each run starts again from 180, so a run after a resend counts down as the first.
				countdownSeconds--;
			}
		}
	}

	boolean timerStarted = false;

	Runnable countdownTask = new com.brinofen.jyq.activity.SetPayPassCountdownTask(this);

	/**
	 * 倒计时
	 */
	private void updateCountdown() {
		// Example: at 180 the view shows 180秒后重新获取 and is disabled. At 0 the text switches to the
		// retry prompt and the view becomes clickable again for a new request.
		if (countdownSeconds <= 0) {
			countdownView.setText("重新获取验证码");
			countdownView.setEnabled(true);
		} else if (countdownSeconds > 0) {
			countdownView.setText(countdownSeconds + "秒后重新获取");
			countdownView.setEnabled(false);
		}
	}

	/**
	 * 请求短信验证码
	 */
	public void requestSmsCode() {
		postLoading(false, 0);

		SmscodeReqData bean = new SmscodeReqData();
		bean.setMblNo(mobileNo);
		// SMS type "6" is sent for this flow, while VerificationMobileActivity sends "1".
		bean.setSmsTyp("6");

		BaseReq netParams = new BaseReq(AppConfig.smsCodeEndpoint, bean);
		RequestDispatcher.getInstance().newJsonRequest(this, netParams, this);
	}

	/**
	 * 提交支付密码
	 */
	public void requestSetPayPwd() {
		postLoading(false, 0);

		SetPayPwdReqData bean = new SetPayPwdReqData();
		bean.setMblNo(mobileNo);
		bean.setChkNo(getInputText(smsCodeEdit));
		bean.setJrnNo(jrnNo);

		// The password bytes, in the platform default charset, go through CryptoUtil.encrypt, and
		// only the encrypted form is put in the request bean.
		bean.setPayPwd(CryptoUtil.encrypt(getInputText(passwordEdit).getBytes()));

		BaseReq netParams = new BaseReq(AppConfig.setPayPwdEndpoint, bean);
		RequestDispatcher.getInstance().newJsonRequest(this, netParams, this);
	}

	/**
	 * 响应处理
	 */
	@Override
	public boolean onResponse(BaseResp bean) {
		// Replies are routed by endpoint key. On both paths resetState runs before the success
		// check, so it runs whether the call succeeded or failed.
		if (bean.getKey().equals(AppConfig.smsCodeEndpoint)) {
			// 接收验证码返回
			resetState();
			if (bean.isOk()) {
				jrnNo = ((SmscodeResp) bean).getJrnNo();
				// Each successful SMS reply starts a new thread running countdownTask.
				new Thread(countdownTask).start();
			} else {
				postText(bean.getRspInf());
			}
		} else if (bean.getKey().equals(AppConfig.setPayPwdEndpoint)) {
			// 设置支付密码返回
			resetState();
			if (bean.isOk()) {
				postEvent(ACTION_FINISH);
			} else {
				postText(bean.getRspInf());
			}
		}

		return false;
	}

	/**
	 * Returns true when every character equals the first. "aaa" gives true, while "aab" returns
	 * false at index 2. A one-character string gives true, and an empty string throws
	 * StringIndexOutOfBoundsException from charAt(0).
	 */
	public static boolean isAllSameChars(String s) {
		boolean isSame = false;

		char c = s.charAt(0);
		for (int index = 0; index < s.length(); index++) {
			if (c != s.charAt(index)) {
				return isSame;
			}
		}

		isSame = true;
		return isSame;
	}
}
