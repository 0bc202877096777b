/*
 * Shows daily income as an expandable list grouped by income date, loaded page by page from the
 * server. requestIncomeList sends a page request, and onResponse checks the result and posts
 * CODE_QUERY_INCOME, which merges the page into incomeMap and incomeItems and rebuilds the
 * adapter. The pageNum field decides whether a page replaces or extends the data. Error dialogs
 * offer finish or reload, and reload starts again at page 1.
 */
package com.brinofen.jyq.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.brinofen.common.IdSequence;
import com.brinofen.common.JsonRequestTask;
import com.brinofen.common.RequestDispatcher;
import com.brinofen.common.StringUtils;
import com.brinofen.common.view.MyExpandableListView;
import com.brinofen.jyq.adapter.ProfitAdapter;
import com.brinofen.jyq.bean.req.BaseReq;
import com.brinofen.jyq.bean.req.IncomeListReqData;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.bean.resp.IncomeListResp;
import com.brinofen.jyq.bean.vo.IncomeItem;
import com.brinofen.jyq.bean.vo.ProdIncomeItem;
import com.brinofen.jyq.cache.AppConfig;
import com.symdata.jyq.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 每日收益
 * 
 */
public class EveryProfitActivity extends BaseActivity {
	private static final int CODE_QUERY_INCOME = IdSequence.nextId++;
	private static final int CODE_QUERY_ERROR = IdSequence.nextId++;
	JsonRequestTask requestHandle;
	private MyExpandableListView listView;
	private ProfitAdapter profitAdapter;
	/**
	 * Read by onResponse and onEvent to choose between replacing and appending;
	 * requestIncomeList's parameter shadows it, so this field only changes where it is assigned.
	 */
	int pageNum = 1;
	/**
	 * Maps each income date to that day's product incomes, while incomeItems keeps the groups in
	 * arrival order.
	 */
	private Map<String, ArrayList<ProdIncomeItem>> incomeMap;
	private ArrayList<IncomeItem> incomeItems;
	/**
	 * Makes the full-screen loading appear once per page-1 load started from onCreate or
	 * CODE_RELOAD.
	 */
	private boolean showLoading = false;
	public static final int CODE_RELOAD = IdSequence.nextId++;
	public static final int CODE_FINISH = IdSequence.nextId++;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyq_activity_every_profit);
		initViews();
		setListeners();
		showLoading = true;
		pageNum = 1;
		requestIncomeList(pageNum);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onEvent(int type, Object... params) {
		if (type == CODE_QUERY_INCOME) {
			listView.stopRefresh();
			listView.stopLoadMore();
			IncomeListResp listResp = (IncomeListResp) params[0];
			// An empty page stops the refresh indicators but leaves the list unchanged.
			if (listResp == null || listResp.getIncomeList() == null || listResp.getIncomeList().size() == 0)
				return;
			// Page 1 starts fresh collections; later pages add to the existing ones.
			if (pageNum == 1) {
				incomeMap = new HashMap<String, ArrayList<ProdIncomeItem>>();
				incomeItems = new ArrayList<IncomeItem>();
			}
			for (int i = 0; i < listResp.getIncomeList().size(); i++) {
				incomeMap.put(listResp.getIncomeList().get(i).getIncomeDate(), listResp.getIncomeList().get(i).getProdIncomeList());
				incomeItems.add(listResp.getIncomeList().get(i));
			}
			// A new adapter is set each time and its first group is expanded.
			profitAdapter = new ProfitAdapter(this);
			profitAdapter.setIncomeItems(incomeItems);
			profitAdapter.setIncomeMap(incomeMap);
			listView.setAdapter(profitAdapter);
			listView.expandGroup(0);
			profitAdapter.notifyDataSetChanged();
		} else if (type == CODE_FINISH) {
			this.finish();
		} else if (type == CODE_QUERY_ERROR) {
			listView.stopRefresh();
			listView.stopLoadMore();
		} else if (type == CODE_RELOAD) {
			showLoading = true;
			pageNum = 1;
			requestIncomeList(pageNum);
		}
	}

	@Override
	public void initViews() {
		listView = (MyExpandableListView) findViewById(R.id.myListView);
		listView.setGroupIndicator(null);
		listView.setCacheColorHint(0);
		listView.setSelector(new ColorDrawable(0));
		profitAdapter = new ProfitAdapter(this);
		listView.setAdapter(profitAdapter);
	}

	@Override
	public void setListeners() {
		setBackListener();
		listView.setOnRefreshListener(new ListRefreshListener(this));
	}

	@Override
	public boolean onResponse(BaseResp resp) {
		if (resp.getKey().equals(AppConfig.incomeListEndpoint)) {
			if (resp.isOk()) {
				// On page 1 an empty result shows an error that only closes the screen.
				if (pageNum == 1) {
					IncomeListResp listResp = (IncomeListResp) resp;
					if (listResp == null || listResp.getIncomeList() == null || listResp.getIncomeList().size() == 0) {
						this.postErrorData(true, CODE_FINISH, 0, getString(R.string.jyq_err_every_profit_no_data_query_error));
					} else {
						this.resetState();
						this.postEvent(CODE_QUERY_INCOME, resp);
					}
				} else {
					// Later pages are passed on even when empty; onEvent then ignores them.
					this.postEvent(CODE_QUERY_INCOME, resp);
				}
			} else {
				if (!StringUtils.isEmpty(resp.getRspInf())) {
					// Failures offer CODE_FINISH and CODE_RELOAD, and reload resets to page 1 with
					// loading shown.
					this.postErrorData(true, CODE_FINISH, CODE_RELOAD, resp.getRspInf());
				} else {
					this.postErrorData(true, CODE_FINISH, CODE_RELOAD, getString(R.string.jyq_err_every_profit_query_error));
				}
			}
		}
		return false;
	}

	public void requestIncomeList(int pageNum) {
		// Any pending request is cancelled first, so only the newest page request is
		// tracked.
		this.cancelRequest(requestHandle);
		// The loading view is shown only for page 1 while showLoading is set, and the flag is
		// cleared so later page-1 refreshes don't show it.
		if (pageNum == 1) {
			if (showLoading) {
				postFullLoading(false, 0);
				showLoading = false;
			}
		}
		IncomeListReqData incomelistReqData = new IncomeListReqData();
		incomelistReqData.setPageNum(pageNum + "");
		BaseReq reqVO = new BaseReq(AppConfig.incomeListEndpoint, incomelistReqData);
		requestHandle = RequestDispatcher.getInstance().newJsonRequest(this, reqVO, this);
	}
}
