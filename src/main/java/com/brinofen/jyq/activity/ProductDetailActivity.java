/*
 * Shows the details of one product, passed in as a ProdDetailResp extra. When the product has a
 * detail URL, a tap on the detail row opens it in WebActivity. No requests are made, so onResponse
 * and onEvent do nothing.
 */
package com.brinofen.jyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brinofen.common.StringUtils;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.bean.resp.ProdDetailResp;
import com.brinofen.jyq.cache.AppConfig;
import com.symdata.jyq.R;

public class ProductDetailActivity extends BaseActivity {
	private ProdDetailResp prodDetailResp;
	private TextView productNameView;
	private TextView prodOwnerView;
	private TextView totalSaleAmtView;
	private TextView prodYearIncomeView;
	private TextView beginSalingTimeView;
	private TextView beginInterestDateView;
	private TextView minShareView;
	private TextView maxShareView;
	private TextView perShareAmtView;
	private View prodDetailView;
	private View arrowView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyq_activity_product_detail);
		prodDetailResp = (ProdDetailResp) getIntent().getSerializableExtra("prodDetailResp");
		// Without the extra the page closes at once and no views are set up, so the other methods
		// are only reached with prodDetailResp set.
		if (prodDetailResp == null) {
			finish();
		} else {
			initViews();
			setListeners();
			showProductDetail();
		}
	}
	
	@Override
	public void initViews() {
		arrowView=findViewById(R.id.viewArrow);
		prodDetailView = findViewById(R.id.viewProdDetail);
		productNameView = (TextView) findViewById(R.id.textViewProductName);
		prodOwnerView = (TextView) findViewById(R.id.textViewProdOwner);
		totalSaleAmtView = (TextView) findViewById(R.id.textViewTotalSaleAmt);
		prodYearIncomeView = (TextView) findViewById(R.id.textViewProdYearIncome);
		beginSalingTimeView = (TextView) findViewById(R.id.textViewBeginSalingTime);
		beginInterestDateView = (TextView) findViewById(R.id.textViewBeginInterestDate);
		minShareView = (TextView) findViewById(R.id.textViewMinShare);
		maxShareView = (TextView) findViewById(R.id.textViewMaxShare);
		perShareAmtView = (TextView) findViewById(R.id.textViewPerShareAmt);
	}

	@Override
	public void setListeners() {
		prodDetailView.setOnClickListener(this);
		setBackListener();
	}
	
	/**
	 * Each value is shown with a unit appended; for example, a per-share amount of 100 becomes
	 * "100元" and an income of 4.5 becomes "4.5%". The sale start time goes through
	 * StringUtils.formatTime, while the interest date is shown as received.
	 */
	public void showProductDetail() {
		if (prodDetailResp != null) {
			productNameView.setText(prodDetailResp.getProdName());
			prodOwnerView.setText(AppConfig.getPlatformName(prodDetailResp.getProdOwner()));
			totalSaleAmtView.setText(prodDetailResp.getTotalSaleAmt() + "元");
			prodYearIncomeView.setText(prodDetailResp.getProdYearIncome() + "%");
			beginSalingTimeView.setText(StringUtils.formatTime(prodDetailResp.getBeginSalingTime()));
			beginInterestDateView.setText(prodDetailResp.getBeginInterestDate());
			minShareView.setText(prodDetailResp.getMinShare() + "份");
			maxShareView.setText(prodDetailResp.getMaxShare() + "份");
			perShareAmtView.setText(prodDetailResp.getPerShareAmt() + "元");
			// The arrow marks the row as tappable; it appears only when a detail URL is present,
			// the same condition onClick checks.
			if(prodDetailResp == null || StringUtils.isEmpty(prodDetailResp.getProdDetailUrl())){
				arrowView.setVisibility(View.GONE);
			}else{
				arrowView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onEvent(int what, Object... args) {
	}

	@Override
	public void onClick(View v) {
		// A tap on the row does nothing when the product has no detail URL.
		if (v == prodDetailView && prodDetailResp != null && !StringUtils.isEmpty(prodDetailResp.getProdDetailUrl())) {
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("url", prodDetailResp.getProdDetailUrl());
			startActivity(intent);
		} 
	}

	@Override
	public boolean onResponse(BaseResp baseResp) {
		return false;
	}
}
