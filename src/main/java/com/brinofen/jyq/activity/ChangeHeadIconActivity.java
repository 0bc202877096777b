/*
 * Shows three text options for setting an avatar: the photo and album options only show a short
 * text message, and cancel closes the screen; no events or responses are handled.
 */
package com.brinofen.jyq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brinofen.jyq.bean.resp.BaseResp;
import com.symdata.jyq.R;

/**
 * 设置头像
 *
 */
public class ChangeHeadIconActivity extends BaseActivity {
	private TextView photographView;
	private TextView albumView;
	private TextView cancelView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyq_activity_change_icon);
		initViews();
		setListeners();
	}
	@Override
	public void onEvent(int type, Object... params) {
		
	}

	@Override
	public boolean onResponse(BaseResp resp) {
		return false;
	}

	@Override
	public void onClick(View v) {
		// These are separate if checks rather than else-ifs, but a clicked view can match only one
		// field.
		if(v==photographView){
			postText("拍照");
		}
		if(v==albumView){
			postText("相册");
		}
		if(v==cancelView){
			finish();
		}
	}

	@Override
	public void initViews() {
		photographView = (TextView)findViewById(R.id.textViewPhotograph);
		albumView = (TextView)findViewById(R.id.textViewAlbum);
		cancelView = (TextView)findViewById(R.id.textViewCancel);
	}

	@Override
	public void setListeners() {
		setBackListener();
		photographView.setOnClickListener(this);
		albumView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}

}
