/*
 * firstPattern drives two steps. The first drawing is stored, a matching second drawing is saved
 * to UserPrefs, and a mismatch goes back to the first step.
 */
package com.brinofen.jyq.activity.lock;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brinofen.jyq.activity.BaseActivity;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.symdata.jyq.R;

/**
 * 设置手势密码：画两次，一致后保存并返回 RESULT_OK。
 */
public class LockSetupActivity extends BaseActivity implements LockPatternView.OnPatternListener {
	private LockPatternView lockView;
	private TextView tipText;
	/** 第一次画的手势；null 表示还没画 */
	private String firstPattern;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyq_activity_lock_setup);
		initViews();
		setListeners();
	}

	@Override
	public void initViews() {
		lockView = (LockPatternView) findViewById(R.id.lockPatternView);
		tipText = (TextView) findViewById(R.id.textViewLockTip);
	}

	@Override
	public void setListeners() {
		setBackListener();
		lockView.setOnPatternListener(this);
	}

	@Override
	public void onPatternDetected(String pattern) {
		// The grid is cleared after every drawing, so each attempt starts on an empty view.
		lockView.clearPattern();
		if (firstPattern == null) {
			firstPattern = pattern;
			tipText.setText("请再次绘制手势密码");
		} else if (firstPattern.equals(pattern)) {
			UserPrefs.setLockPass(this, pattern);
			setResult(RESULT_OK);
			finish();
		} else {
			// Resetting to null means a failed confirmation requires drawing both patterns again,
			// not only the second.
			firstPattern = null;
			tipText.setText("两次绘制不一致，请重新绘制");
		}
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
