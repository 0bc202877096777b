/*
 * Signs a user in by mobile number with either an SMS code or a login password, then fetches
 * home-page user data before returning to the caller. onCreate reads the number and journal number
 * from the Intent, sets up SMS mode and starts a background countdown that posts msgCountdown each
 * second for updateCountdown. Clicks validate input and send requests through RequestDispatcher.
 * onResponse routes each reply by endpoint key and hands results to onEvent through postEvent. A
 * successful login is stored in AppConfig and DataKeeper and followed by a user-info request, and
 * every outcome of that request ends in finishWithResult.
 */
package com.brinofen.jyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brinofen.common.AmountValidator;
import com.brinofen.common.CryptoUtil;
import com.brinofen.common.IdSequence;
import com.brinofen.common.RequestDispatcher;
import com.brinofen.common.ResponseListener;
import com.brinofen.common.StringUtils;
import com.brinofen.jyq.bean.req.BaseReq;
import com.brinofen.jyq.bean.req.BaseReqData;
import com.brinofen.jyq.bean.req.LoginReqData;
import com.brinofen.jyq.bean.req.SmscodeReqData;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.bean.resp.IndexUserInfoResp;
import com.brinofen.jyq.bean.resp.LoginResp;
import com.brinofen.jyq.bean.resp.SmscodeResp;
import com.brinofen.jyq.cache.AppConfig;
import com.brinofen.jyq.cache.DataKeeper;
import com.symdata.jyq.R;

public class LoginActivity extends BaseActivity implements View.OnClickListener,ResponseListener{

	
	
	EditText smsCodeInput;
	Button loginButton;
	EditText passwordInput;
	/**
	 * 倒计时文本
	 */
	private TextView timeText;
	/**
	 * 切换文本
	 * */
	private TextView changeLoginHint;
	private TextView changeLoginLabel;
	private TextView showUserNoText;
	/**
	 * 显示手机号
	 * */
	private TextView showNoText;
	/**
	 * Shared by the countdown thread, which decrements it, and the screen, which reads it. After
	 * three ticks from 180 it is 177 and the resend text reads "177秒后重新获取".
	 */
	int countdownSeconds=180;
	private String mobileNo;
	private LinearLayout smsCodeLayout;
	private LinearLayout showNoLayout;
	private LinearLayout changeLoginLayout;
	private LinearLayout showUserLayout;
	private LoginResp loginResp;
	/**
	 * Starts as the Intent's "jrnNo" and is replaced by the jrnNo of each successful resend; only
	 * an SMS-mode login sends it.
	 */
	private String  journalNo;
	boolean smsSending=false;
	/**
	 * Selects which input drives the login button, which checks run on click and which fields
	 * requestLogin fills.
	 */
	boolean smsLoginMode=true;
	/**
	 * These four strings fill the switch line in pairs: in SMS mode the hint plus label offer
	 * password login, and in password mode "使用 " plus the SMS label offer the way back.
	 */
	private static final String passwordLoginHint="如果您设置过登录密码，也可以使用 ";
	private static final String passwordLoginLabel="登录密码登录";
	private static final String useLabelPrefix="使用 ";
	private static final String smsLoginLabel="短信验证码登录";
	
	/**
	 * Ticks once per second until countdownSeconds reaches zero, posting msgCountdown on each
	 * tick. A resend sets countdownSeconds back to 180 before starting it again.
	 */
	Runnable countdownTask=new Runnable() {

		@Override
		public void run() {
			while(countdownSeconds>0){
				SystemClock.sleep(1000);
				countdownSeconds--;
				postEvent(msgCountdown);
			}
		}
	};
	
	/**
	 * Each id takes the next value of the shared IdSequence counter when the class loads, so
	 * onEvent can tell the messages apart.
	 */
	static final int  msgCountdown=IdSequence.nextId++;
	private static final int  msgLoginSuccess=IdSequence.nextId++;
	private static final int  msgUserInfo=IdSequence.nextId++;
	private static final int  msgUserInfoFailed=IdSequence.nextId++;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyq_activity_login);
		mobileNo=getIntent().getStringExtra("mobileNo");
		journalNo=getIntent().getStringExtra("jrnNo");
		//初次登录默认为短信验证码登录方式
		smsLoginMode=true;
		initViews();
		setListeners();
		// The first countdown starts at once, using the journal number passed in, so resend stays
		// disabled for the first 180 seconds.
		new Thread(countdownTask).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends a countdown still running, so it stops posting to the closed screen.
		countdownSeconds=0;
	}
	
	
	
	@Override
	public void initViews() {
		showNoText=(TextView)findViewById(R.id.textViewShowNo);
		timeText=(TextView)findViewById(R.id.textViewTime);
		smsCodeInput=(EditText)findViewById(R.id.edittextSmsCode);
		loginButton=(Button)findViewById(R.id.buttonLogin);
		
		passwordInput=(EditText)findViewById(R.id.editTextPass);
		changeLoginHint=(TextView)findViewById(R.id.textViewChangeLogin);
		changeLoginLabel=(TextView)findViewById(R.id.textViewChangeLogin1);
		smsCodeLayout=(LinearLayout)findViewById(R.id.linearSmsCodeLogin);
		showNoLayout=(LinearLayout)findViewById(R.id.linearShowNo);
		changeLoginLayout=(LinearLayout)findViewById(R.id.linearChangeLogin);
		showUserLayout=(LinearLayout)findViewById(R.id.linearShowUser);
		showUserNoText=(TextView)findViewById(R.id.textViewShowUserNo);
		// One masked number fills both the SMS row and the password row; updateLoginMode decides
		// which row is visible.
		String maskedNo=StringUtils.maskMobileNo(mobileNo);
		showNoText.setText(maskedNo);
		showUserNoText.setText(maskedNo);
		updateLoginMode();
	}



	@Override
	public void setListeners() {
		setBackListener();
		timeText.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		changeLoginLayout.setOnClickListener(this);
		smsCodeInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// This watcher acts only in SMS mode; typing a code while in password mode leaves
				// the button as it is.
				boolean valid=AmountValidator.isValidSmsCode(getInputText(smsCodeInput));
				if (smsLoginMode) {
					if(valid){
						loginButton.setEnabled(true);
					}else{
						loginButton.setEnabled(false);
					}
				}
			}
		});
		
		passwordInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				boolean valid;
				if (!smsLoginMode) {
					// Six characters are enough to enable the button; the full password rule is
					// checked only on click by validatePassword.
					valid=getInputText(passwordInput).length()>=6;
					if(valid){
						loginButton.setEnabled(true);
					}else{
						loginButton.setEnabled(false);
					}
				}
			}
		});
		
	}



	@Override
	public void onEvent(int msgCode, Object... msgData) {
		
		if(msgCountdown==msgCode){
			updateCountdown();
		}else if(msgLoginSuccess==msgCode){
			//请求到登录数据
			loginResp=(LoginResp) msgData[0];
			if (loginResp==null) {
				//登录失败
			}else{
				// Session fields are set and persisted before the user-info request, which is sent
				// only after a non-null login response.
				AppConfig.loggedIn=true;
				AppConfig.tokenId=loginResp.getTokenId();
				AppConfig.userId=loginResp.getUserId();
				AppConfig.userName=loginResp.getUsername();
				DataKeeper.save(LoginActivity.this);
				//请求用户所需要显示数据
				requestIndexUserInfo();
			}
				
		}else if (msgUserInfo==msgCode) {
			//请求到个人中心用户数据
			IndexUserInfoResp indexinfoResp=(IndexUserInfoResp) msgData[0];
			// Both a null and a non-null user-info response finish the screen; only a non-null one
			// is cached and saved.
			if (indexinfoResp==null) {
				finishWithResult();
			}else {
				AppConfig.indexUserinfoResp=indexinfoResp;
				//保存用户中心首页数据
				DataKeeper.saveIndexUserInfo(LoginActivity.this);
				finishWithResult();
			}
		}else if (msgUserInfoFailed==msgCode) {
			//未获取用户信息数据
			finishWithResult();
		}
	}
	
	/**
	 * Puts the login response stored by msgLoginSuccess into the launching Intent as JSON under
	 * "loginMsg" and returns it with RESULT_OK. It is the only exit path after login, reached from
	 * each user-info outcome.
	 */
	public void finishWithResult() {
		Intent  retIntent=getIntent();
		retIntent.putExtra("loginMsg", JSON.toJSONString(loginResp));
		setResult(RESULT_OK, retIntent);
		finish();
	}
	@Override
	public void onClick(View view) {
		// The resend text is clickable only while enabled, which updateCountdown allows only once
		// the count has reached zero.
		if (view==timeText) {
			//重播
			requestSmsCode();
		}else if (view==loginButton) {
			
			
			boolean smsvalid=AmountValidator.isValidSmsCode(getInputText(smsCodeInput));
			
			// Checks run in order: SMS code format in SMS mode; in password mode, first a password
			// equal to the mobile number, then the general password rule.
			if (smsLoginMode&&!smsvalid) {
				postText(getString(R.string.jyq_err_smscode_error));
				return;
			}
			
			// For example, with mobile number 13800000000, typing 13800000000 as the password is
			// rejected with the same message as an invalid password.
			if (!smsLoginMode&&getInputText(passwordInput).equals(mobileNo)) {
				postText(getString(R.string.jyq_err_login_pass_error));
				return;
			}
			
			// validatePassword returns 0 for a valid password, else the id of its message.
			if(!smsLoginMode&&AmountValidator.validatePassword(getInputText(passwordInput))!=0){
				postText(getString(R.string.jyq_err_login_pass_error));
				return;
			}
			
			hideKeyboard(LoginActivity.this);
			
			requestLogin();
			
		}else if (view==changeLoginLayout) {
			// Switching mode recomputes the button state from the target mode's own input, so text
			// typed earlier in either field is kept and counted.
			if (smsLoginMode) {
				smsLoginMode=false;
				if (getInputText(passwordInput).length()<6) {
					loginButton.setEnabled(false);
				}else {
				
					loginButton.setEnabled(true);
				}
			}else {
				smsLoginMode=true;
				
				boolean valid=AmountValidator.isValidSmsCode(getInputText(smsCodeInput));
				if (smsLoginMode) {
					if(valid){
						loginButton.setEnabled(true);
					}else{
						loginButton.setEnabled(false);
					}
				}else {
					loginButton.setEnabled(false);
				}
			}
			// Visibility and switch-line text change only after the mode flag is set, since
			// updateLoginMode reads it.
			updateLoginMode();
		}
	}
	
	
	private void updateCountdown() {
		// With 1 second left the text reads "1秒后重新获取" and stays disabled; at 0 it changes to
		// "重新获取验证码" and becomes clickable.
		if(countdownSeconds<=0){
			timeText.setText("重新获取验证码");
			timeText.setEnabled(true);
		}else if(countdownSeconds>0){
			timeText.setText(countdownSeconds+"秒后重新获取");
			timeText.setEnabled(false);
		}
	}


	/**
	 * 发起登录请求
	 */
	public void requestLogin() {
		// SMS mode sends the code and journal number with a null password; password mode sends the
		// encrypted password bytes with a null code and journal number. getBytes uses the platform
		// default charset.
		postLoading(false, 0);
		LoginReqData  dataFields=new LoginReqData();
		dataFields.setMblNo(mobileNo);
		dataFields.setClientId("CLIENT_ID_PLACEHOLDER");
		if (smsLoginMode) {
			dataFields.setChkNo(getInputText(smsCodeInput));
			dataFields.setJrnNo(journalNo);
			dataFields.setLoginPwd(null);
		}else{
			dataFields.setChkNo(null);
			dataFields.setJrnNo(null);
			dataFields.setLoginPwd(CryptoUtil.encrypt(getInputText(passwordInput).getBytes()));
		}
		
		BaseReq  reqContent=new BaseReq(AppConfig.loginEndpoint,  dataFields);
		RequestDispatcher.getInstance().newJsonRequest(LoginActivity.this, reqContent, LoginActivity.this);
	}



	/**
	 * 请求服务器重播登录验证码
	 * */
	public void requestSmsCode() {
		postLoading(false, 0);
		SmscodeReqData  dataFields=new SmscodeReqData();
		dataFields.setMblNo(mobileNo);
		//短信类型：1  短信验证登录
		dataFields.setSmsTyp("1");
		BaseReq  reqContent=new BaseReq(AppConfig.smsCodeEndpoint,  dataFields);
		RequestDispatcher.getInstance().newJsonRequest(LoginActivity.this, reqContent, LoginActivity.this);
	}

	/**
	 * No loading state is posted here, because the login request's loading state is still shown;
	 * resetState in onResponse clears it when the user-info reply arrives.
	 */
	public void requestIndexUserInfo() {
		BaseReqData  dataFields=new BaseReqData();
		BaseReq  reqContent=new BaseReq(AppConfig.indexUserInfoEndpoint,  dataFields);
		RequestDispatcher.getInstance().newJsonRequest(LoginActivity.this, reqContent, LoginActivity.this);
		
	}



	@Override
	public boolean onResponse(BaseResp respData) {
		// Each branch that ends a request calls resetState; a successful login skips it so the
		// loading state carries on into the user-info request.
		if (respData.getKey().equals(AppConfig.smsCodeEndpoint)) {
			//短信验证码
			resetState();
			if(respData.isOk()){//短信验证码返回成功
				SmscodeResp  smsresp=(SmscodeResp) respData;
				journalNo=smsresp.getJrnNo();
				// Resend is clickable only after the previous count reached zero, so the earlier
				// thread has left its loop before this new one starts.
				countdownSeconds=180;
				new Thread(countdownTask).start();
			}else {
				postText(respData.getRspInf());
			}
		} else if(respData.getKey().equals(AppConfig.indexUserInfoEndpoint)) {
			//请求个人中心用户数据
			resetState();
			if(respData.isOk()){
				postEvent(msgUserInfo, respData);
			}
			else {
				postEvent(msgUserInfoFailed);
			}
		}else if(respData.getKey().equals(AppConfig.loginEndpoint)) {
			//登录返回
			if(respData.isOk()){
				postEvent(msgLoginSuccess, respData);
			}
			else {
				resetState();
				postText(respData.getRspInf());
			}
		}
		
		
		return false;
	}
	/**
	 * SMS mode shows the code row and the masked-number row; password mode shows the password
	 * field and the user row. The two sets are never visible together.
	 */
	public void updateLoginMode() {
		if(smsLoginMode){
			smsCodeLayout.setVisibility(View.VISIBLE);
			passwordInput.setVisibility(View.GONE);
			changeLoginHint.setText(passwordLoginHint);
			changeLoginLabel.setText(passwordLoginLabel);
			showNoLayout.setVisibility(View.VISIBLE);
			showUserLayout.setVisibility(View.GONE);
			showUserNoText.setVisibility(View.GONE);
		}else{
			smsCodeLayout.setVisibility(View.GONE);
			passwordInput.setVisibility(View.VISIBLE);
			changeLoginHint.setText(useLabelPrefix);
			changeLoginLabel.setText(smsLoginLabel);
			showNoLayout.setVisibility(View.GONE);
			showUserLayout.setVisibility(View.VISIBLE);
			showUserNoText.setVisibility(View.VISIBLE);
		}
		
	}
	
	
}
