/*
 * Shows a four-page introduction in a ViewPager with a point indicator, each page built from one
 * layout with its own background colour and centre icon. The next button opens the main screen and
 * finishes. When the activity was started from the about screen, it only finishes.
 */
package com.brinofen.jyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.brinofen.common.IdSequence;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.view.PointView;
import com.symdata.jyq.R;

import java.util.ArrayList;

/**
 * 新特性
 */
public class LeadActivity extends BaseActivity {
	public static final int MSG_EXIT = IdSequence.nextId++;

	private LayoutInflater inflater;

	PointView pointView;
	private ViewPager viewPager;

	private View nextButton;
	private View cloudLeft;
	private View cloudRight;

	ArrayList<View> pages;

	/**
	 * Set from the "isFromAbout" extra; true skips opening the main screen when the next button is
	 * pressed.
	 */
	private boolean fromAbout = false;

	private boolean finishedLead = false;

	Runnable autoScrollTask = new AutoScrollTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyq_activity_lead);
		Intent intent = getIntent();
		fromAbout = intent.getBooleanExtra("isFromAbout", false);
		// The inflater has to exist before initViews, because initPages uses it to build the
		// pages.
		inflater = LayoutInflater.from(this);
		initViews();
		setListeners();
	}

	public void initPager() {
		viewPager.setAdapter(new LeadPagerAdapter(this));
	}

	/**
	 * Builds every page up front; loop index i selects background colour and icon i+1, so index 0
	 * gets colour and icon 1.
	 */
	public void initPages() {
		pages = new ArrayList<View>();

		for (int i = 0; i < 4; i++) {
			View view = inflater.inflate(R.layout.jyq_item_lead, null);
			View centerView = view.findViewById(R.id.viewCenter);
			switch (i) {
			case 0:
				view.setBackgroundColor(getResources().getColor(R.color.jyq_lead_bg_1));
				centerView.setBackgroundResource(R.drawable.jyq_lead_icon_1);
				break;
			case 1:
				view.setBackgroundColor(getResources().getColor(R.color.jyq_lead_bg_2));
				centerView.setBackgroundResource(R.drawable.jyq_lead_icon_2);
				break;
			case 2:
				view.setBackgroundColor(getResources().getColor(R.color.jyq_lead_bg_3));
				centerView.setBackgroundResource(R.drawable.jyq_lead_icon_3);
				break;
			case 3:
				view.setBackgroundColor(getResources().getColor(R.color.jyq_lead_bg_4));
				centerView.setBackgroundResource(R.drawable.jyq_lead_icon_4);
				break;
			}
			pages.add(view);
		}		
	}

	@Override
	public void onClick(View v) {
		if (v == nextButton) {
			if (!fromAbout) {
				Intent intent = new Intent(this, JYQMainActivity.class);
				startActivity(intent);
			}
			finish();
		}
	}

	@Override
	public boolean onResponse(BaseResp resp) {
		return false;
	}

	@Override
	public void onEvent(int msgId, Object... params) {
	}

	@Override
	public void initViews() {
		pointView = (PointView) findViewById(R.id.pointView);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		cloudLeft = findViewById(R.id.viewCloudLeft);
		cloudRight = findViewById(R.id.viewCloudRight);
		nextButton = findViewById(R.id.buttonNextStep);
		// Pages are built before the pager and indicator are set up; setCount reads pages.size(),
		// which is four here.
		initPages();
		initPager();
		pointView.setCount(pages.size());
	}

	@Override
	public void setListeners() {
		setBackListener();
		nextButton.setOnClickListener(this);
		// Page changes are reported to LeadPageListener, which is given this activity.
		viewPager.setOnPageChangeListener(new LeadPageListener(this));
	}
}
