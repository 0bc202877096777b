/*
 * Lets the user turn the gesture lock on or off and reset it; the pattern stored in UserPrefs is
 * the only state. Turning it off or resetting first sends the user through LockActivity to verify.
 * A successful check either clears the stored pattern or opens LockSetupActivity, and each
 * successful return redraws the switch and reset row through showLockState.
 */
package com.brinofen.jyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brinofen.common.IdSequence;
import com.brinofen.jyq.activity.lock.LockActivity;
import com.brinofen.jyq.activity.lock.LockSetupActivity;
import com.brinofen.jyq.activity.lock.UserPrefs;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.symdata.jyq.R;

/**
 * 设置手势密码的设置
 * 
 */
public class ReSetLockActivity extends BaseActivity{
	public final static int requestVerifyReset = IdSequence.nextId++;
	public final static int requestSetupLock = IdSequence.nextId++;//验证成功后去重置手势密码
	public final static int requestClearLock = IdSequence.nextId++;
	private Button switchButton;	
	private LinearLayout resetLayout;
	private View lineView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyq_activity_resetlock);
		initViews();
		setListeners();
		showLockState();
	}
	/**
	 * 数据加载
	 * 当未设置手势密码为，显示图标旁边为设置手势密码提示；同时隐藏重置手势密码
	 */
	private void showLockState() {
		// Any stored non-null pattern counts as the lock being on, and only then do the reset row
		// and its divider appear.
		if(UserPrefs.getLockPass(this) != null){
			switchButton.setBackgroundResource(R.drawable.jyq_icon_switch_on);
			lineView.setVisibility(View.VISIBLE);
			resetLayout.setVisibility(View.VISIBLE);
		}else{
			switchButton.setBackgroundResource(R.drawable.jyq_icon_switch_off);
			lineView.setVisibility(View.GONE);
			resetLayout.setVisibility(View.GONE);	
		}
	}
	@Override
	public void onClick(View v) {
		if(v == switchButton){
			if(UserPrefs.getLockPass(this) != null){ // 当锁存在
				Intent intent = new Intent(this, LockActivity.class);
				intent.putExtra("isfinish", true);
				startActivityForResult(intent, requestClearLock);
			}else{
				//用户未设置手势密码
				startActivityForResult(new Intent(this,LockSetupActivity.class), requestSetupLock);
			}
		}else if(v == resetLayout){
			//重置手势密码
			Intent intent = new Intent(this, LockActivity.class);
			// A reset goes through two steps: only a RESULT_OK return under requestVerifyReset
			// opens setup, and setup's own result comes back under requestSetupLock.
			intent.putExtra("isreset", true);
			intent.putExtra("isfinish", true);
			startActivityForResult(intent, requestVerifyReset);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode, data);
		// Results other than RESULT_OK leave the stored pattern and the display unchanged.
		if(requestCode == requestClearLock){
			if(resultCode == RESULT_OK){
				// Saving null clears the pattern, so showLockState then displays the switch as off.
				UserPrefs.setLockPass(this, null);
				showLockState();
			}
		}else if(requestCode == requestSetupLock){
			if(resultCode == RESULT_OK){
				// Redraws from UserPrefs, so the switch reflects whatever pattern the setup screen
				// left stored.
				showLockState();
			}
		}else if(requestCode == requestVerifyReset){
			if(resultCode == RESULT_OK){
				// 如果校验通过
				startActivityForResult(new Intent(this,LockSetupActivity.class), requestSetupLock);
			}
		}
		
	}
	@Override
	public void onEvent(int what, Object... args) {
		
	}
	@Override
	public void initViews() {
		switchButton = (Button) findViewById(R.id.buttonCheckIsSetLock);
		resetLayout = (LinearLayout) findViewById(R.id.linearReSetLock);
		lineView = findViewById(R.id.viewLine);
	}
	@Override
	public void setListeners() {
		setBackListener();
		switchButton.setOnClickListener(this);
		resetLayout.setOnClickListener(this);
	}
	@Override
	public boolean onResponse(BaseResp baseResp) {
		return false;
	}
	

}
