/*
 * Acts as its own pattern listener and compares each finished pattern with the one stored in
 * UserPrefs. The forgot-pattern and change-account texts get listeners whose confirm step calls
 * relogin; the change-account path clears the stored pattern first.
 */
package com.brinofen.jyq.activity.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brinofen.common.RequestDispatcher;
import com.brinofen.jyq.activity.BaseActivity;
import com.brinofen.jyq.activity.VerificationMobileActivity;
import com.brinofen.jyq.bean.req.BaseReq;
import com.brinofen.jyq.bean.req.BaseReqData;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.cache.AppConfig;
import com.symdata.jyq.R;

/**
 * 手势密码解锁：画对后关闭并返回 RESULT_OK。忘记手势密码或切换账户时退出登录，
 * 经手机号验证重新登录（isfromlock，验证通过后进入主页）。
 */
public class LockActivity extends BaseActivity implements LockPatternView.OnPatternListener {
	private LockPatternView lockView;
	private TextView tipText;
	private TextView forgetText;
	private TextView changeUserText;
	/** 从手势密码设置来的校验可以取消；启动时的解锁不能 */
	private boolean canFinish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to false, so a caller that omits isfinish gets an unlock screen that the back
		// key cannot dismiss.
		canFinish = getIntent().getBooleanExtra("isfinish", false);
		setContentView(R.layout.jyq_activity_lock);
		initViews();
		setListeners();
	}

	@Override
	public void initViews() {
		lockView = (LockPatternView) findViewById(R.id.lockPatternView);
		tipText = (TextView) findViewById(R.id.textViewLockTip);
		forgetText = (TextView) findViewById(R.id.textViewForgetLock);
		changeUserText = (TextView) findViewById(R.id.textViewChangeUser);
	}

	@Override
	public void setListeners() {
		lockView.setOnPatternListener(this);
		forgetText.setOnClickListener(new ForgetLockClickListener(this));
		changeUserText.setOnClickListener(new ChangeUserClickListener(this));
	}

	@Override
	public void onPatternDetected(String pattern) {
		// The grid is cleared before the check, so a wrong attempt leaves an empty grid under the
		// error tip.
		lockView.clearPattern();
		// The view never reports a null or empty pattern, so once clearLockPass has stored null,
		// no drawing can match.
		if (pattern.equals(UserPrefs.getLockPass(this))) {
			setResult(RESULT_OK);
			finish();
		} else {
			tipText.setText("手势密码错误，请重新绘制");
		}
	}

	@Override
	public void onBackPressed() {
		if (canFinish) {
			super.onBackPressed();
		} else {
			// 启动时的解锁不能跳过：返回键退出应用
			exitApp(this);
		}
	}

	/**
	 * 重新登录：退出登录（服务器回复后清除手势密码），再去验证手机号
	 */
	void relogin() {
		// The local session is cleared right after the logout request is built. The server's reply
		// goes to LockResponseListener, and the verification screen opens without waiting for that
		// reply.
		BaseReq req = new BaseReq(AppConfig.logoutEndpoint, new BaseReqData());
		clearSession(this);
		RequestDispatcher.getInstance().newJsonRequest(this, req, new LockResponseListener(this));
		Intent intent = new Intent(this, VerificationMobileActivity.class);
		intent.putExtra("isfromlock", true);
		startActivity(intent);
		// Finishing here removes the lock screen, so backing out of verification does not return
		// to it.
		finish();
	}

	/**
	 * 清除手势密码
	 */
	void clearLockPass() {
		// Stores null, which no drawn pattern can equal in onPatternDetected.
		UserPrefs.setLockPass(this, null);
	}

	@Override
	public void onEvent(int what, Object... args) {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onResponse(BaseResp resp) {
		return false;
	}
}
