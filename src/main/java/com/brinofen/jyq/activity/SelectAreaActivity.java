/*
 * Picks a province and then a city by running itself twice. Without a "provCd" extra it lists
 * provinces (area type "1"). Tapping a province stores it and starts a second instance with that
 * code, which lists the province's cities (area type "2"). A city tap in the inner instance
 * returns only "city"; the outer instance then adds the stored province and returns both with
 * RESULT_OK. Query failures show an error and close the screen via MSG_FINISH.
 */
package com.brinofen.jyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brinofen.common.IdSequence;
import com.brinofen.common.RequestDispatcher;
import com.brinofen.common.StringUtils;
import com.brinofen.jyq.adapter.AreaAdapter;
import com.brinofen.jyq.bean.req.BaseReq;
import com.brinofen.jyq.bean.req.QueryProvInfoReqData;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.bean.resp.QueryProvInfoResp;
import com.brinofen.jyq.bean.vo.AreaItem;
import com.brinofen.jyq.cache.AppConfig;
import com.symdata.jyq.R;

/**
 * 选择开户行省市
 */
public class SelectAreaActivity extends BaseActivity {

	public static final int REQ_SELECT_CITY = IdSequence.nextId++;

	public static final int MSG_FINISH = IdSequence.nextId++;

	public static final int MSG_PROV_LIST = IdSequence.nextId++;

	private TextView titleText;

	private ListView areaList;

	/**
	 * Created with no list and filled when MSG_PROV_LIST arrives.
	 */
	private AreaAdapter areaAdapter;

	/**
	 * 选择的省份
	 * 
	 * 选择城市后，与所选城市一起返回。
	 */
	private AreaItem selectedProv;

	/**
	 * 省份代码。
	 * 为空时选择省份，否则选择该省份下的城市。
	 */
	private String provCd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyq_activity_prov);

		provCd = getIntent().getStringExtra("provCd");
		initViews();
		setListeners();
		requestAreaList();
	}

	@Override
	public void onClick(View v) {


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful city pick ends the outer instance; cancelling the inner one leaves the
		// province list open.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQ_SELECT_CITY && data != null) {

				AreaItem cityArea = (AreaItem) data.getSerializableExtra("city");

				Intent i = new Intent();
				i.putExtra("city", cityArea);
				i.putExtra("prov", selectedProv);

				setResult(RESULT_OK, i);

				finish();
			}
		}
	}

	@Override
	public boolean onResponse(BaseResp resp) {
		if (resp.getKey().equals(AppConfig.queryProvInfoEndpoint)) {
			if (resp.isOk()) {
				resetState();

				postEvent(MSG_PROV_LIST, resp);
			} else {
				if (!StringUtils.isEmpty(resp.getRspInf())) {
					postErrorData(true, MSG_FINISH, 0, resp.getRspInf());
				} else {
					// Without a server message, the fallback text names provinces or cities
					// depending on which level is querying.
					if (provCd == null) {
						postErrorData(true, MSG_FINISH, 0,
								getString(R.string.jyq_err_area_query_prov_failed));
					} else {
						postErrorData(true, MSG_FINISH, 0,
								getString(R.string.jyq_err_area_query_city_failed));
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onEvent(int which, Object... params) {
		// 每一项被选择
		if (which == AreaAdapter.MSG_AREA_CLICK) {
			// At city level the tapped item is returned directly; selectedProv stays null here
			// because this instance never picked a province.
			if (provCd != null) {

				AreaItem cityArea = (AreaItem) params[0];

				Intent data = new Intent();
				data.putExtra("city", cityArea);

				setResult(RESULT_OK, data);
				finish();

			} else {

				// Kept for onActivityResult, which sends it back beside the chosen city.
				selectedProv = (AreaItem) params[0];


				Intent intent = new Intent(SelectAreaActivity.this, SelectAreaActivity.class);
				intent.putExtra("provCd", selectedProv.getAreaCd());
				startActivityForResult(intent, REQ_SELECT_CITY);
			}

		} else if (which == MSG_PROV_LIST) {

			QueryProvInfoResp resp = (QueryProvInfoResp) params[0];

			areaAdapter.setAreaList(resp.getAreaList());
			areaAdapter.notifyDataSetChanged();

		} else if (which == MSG_FINISH) {

			finish();
		}
	}

	@Override
	public void initViews() {
		areaList = (ListView) findViewById(R.id.listView);
		areaAdapter = new AreaAdapter(this, null);
		areaList.setAdapter(areaAdapter);
		titleText = (TextView) findViewById(R.id.textViewTitle);
		if (provCd == null) {
			titleText.setText("选择开户省份");
		} else {
			titleText.setText("选择开户城市");
		}
	}

	@Override
	public void setListeners() {
		setBackListener();
	}

	public void requestAreaList() {
		// Full-screen loading tagged with MSG_FINISH, the same id that onEvent maps to finish().
		postFullLoading(true, MSG_FINISH);

		QueryProvInfoReqData data = new QueryProvInfoReqData();
		if (provCd == null) {
			data.setAreaType("1");
		} else {
			data.setAreaType("2");
			data.setProvCd(provCd);
		}

		BaseReq req = new BaseReq(AppConfig.queryProvInfoEndpoint, data);
		RequestDispatcher.getInstance().newJsonRequest(this, req, this);
	}
}
