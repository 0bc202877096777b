/*
 * Shows a paged list of the user's bought products, or, when the "isHaveCast" extra is false, only
 * items whose order back status is "1", with a title and empty-list message for that mode.
 * onCreate starts at page one, loadPage sends the query with this activity as callback, onResponse
 * checks the reply and posts MSG_LOAD_LIST or an error, and onEvent fills or extends the adapter.
 * The pageNum field decides whether a reply replaces the list or appends to it, so callers set it
 * before calling loadPage. Tapping an item opens redeeming (for a result) or buying, and a
 * confirmed redeem reloads page one.
 */
package com.brinofen.jyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brinofen.common.IdSequence;
import com.brinofen.common.ImageManager;
import com.brinofen.common.JsonRequestTask;
import com.brinofen.common.RequestDispatcher;
import com.brinofen.common.StringUtils;
import com.brinofen.common.view.MyListView;
import com.brinofen.jyq.adapter.BoughtProdAdapter;
import com.brinofen.jyq.bean.req.BaseReq;
import com.brinofen.jyq.bean.req.QueryUserProdsReqData;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.bean.resp.QueryUserProdsResp;
import com.brinofen.jyq.bean.vo.BuiedProdItem;
import com.brinofen.jyq.cache.AppConfig;
import com.symdata.jyq.R;

import java.util.ArrayList;

/**
 * 已投产品
 */
public class HaveCastProductsActivity extends BaseActivity {
	/**
	 * Each message id takes the next value of the shared IdSequence counter when the class is
	 * initialised, so it differs from other ids drawn from that counter.
	 */
	private static final int MSG_LOAD_LIST = IdSequence.nextId++;
	private static final int MSG_REFRESH = IdSequence.nextId++;

	private static final int MSG_RETRY = IdSequence.nextId++;
	private static final int MSG_FINISH = IdSequence.nextId++;

	/**
	 * Request code for RedeemingActivity, matched in onActivityResult to reload the list after a
	 * redeem.
	 */
	public static final int REQUEST_REDEEM = IdSequence.nextId++;

	/**
	 * Kept so loadPage can cancel the previous query before sending the next one.
	 */
	JsonRequestTask requestTask;
	/**
	 * Current page: onResponse and onEvent read it to choose between replacing the list (1) and
	 * appending to it (greater than 1).
	 */
	int pageNum = 1;

	private MyListView listView;
	private BoughtProdAdapter adapter;
	private TextView titleView;

	/**
	 * True lists every bought product; false keeps only orderBackStatus "1" items and switches to
	 * the withdrawal title and empty-list message.
	 */
	private boolean isHaveCast = true;
	
	/**
	 * Set just before a load that should show the full-screen loading overlay; loadPage clears it
	 * once the overlay is posted.
	 */
	private boolean firstLoad = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyq_activity_have_cast_products);
		// A missing extra falls back to the full bought-products mode.
		isHaveCast = getIntent().getBooleanExtra("isHaveCast", true);
		initViews();
		setListeners();
		firstLoad = true;
		pageNum = 1;
		loadPage(pageNum);
	}

	/**
	 * 查询已投产品或提现
	 */
	void loadPage(int pageNum) {
		// Cancels any request still in flight before a new one replaces the
		// reference.
		cancelRequest(requestTask);
		// The full loading overlay is posted only on the first load of page one, and the flag is
		// cleared so later refreshes keep the list visible.
		if (pageNum == 1&&firstLoad) {
			postFullLoading(false, 0);
			firstLoad = false;
		}
		// 产品投资查询接口
		QueryUserProdsReqData data = new QueryUserProdsReqData();
		// The parameter is sent as a decimal string, not the field it shadows; loadPage never
		// writes the field, so callers set pageNum first.
		data.setPageNum(pageNum + "");

		BaseReq req = new BaseReq(AppConfig.queryUserProdsEndpoint, data);
		// Passing this as the listener routes the reply to onResponse; the returned task is kept
		// for the next cancel.
		requestTask = RequestDispatcher.getInstance().newJsonRequest(this, req,
				this);

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onResponse(BaseResp resp) {
		// Only replies keyed to the product query are handled; false is returned in every case.
		if (resp.getKey().equals(AppConfig.queryUserProdsEndpoint)) {
			
			if (resp.isOk()) {
				// 首页第一页重置状态，下拉刷新
				if (pageNum == 1) {
					resetState();
					QueryUserProdsResp rsp = (QueryUserProdsResp) resp;
					if (!isHaveCast) {
						// filterBuiedProds edits the response in place, so the resp posted below
						// carries the filtered list; it returns null for an empty or null list,
						// which leads into the error branch.
						rsp = filterBuiedProds(rsp);
					}
					// An empty first page closes the activity with the mode's message and offers
					// no retry. For example, in withdrawal mode items with statuses "0" and "2"
					// are all filtered out, so the list is empty and the activity finishes.
					if (rsp == null || rsp.getProdList() == null
							|| rsp.getProdList().size() <= 0) {
						if (!isHaveCast) {
							postErrorData(true, MSG_FINISH, 0,
									getString(R.string.jyq_err_have_get_no_query_error));
						} else {
							postErrorData(
									true,
									MSG_FINISH,
									0,
									getString(R.string.jyq_err__have_cast_no_query_error));
						}
					} else {
						postEvent(MSG_LOAD_LIST, resp);
					}
				} else {
					// Later pages are posted even when empty; onEvent then leaves the list
					// unchanged.
					postEvent(MSG_LOAD_LIST, resp);
				}
			} else {
				// A failed query offers retry or finish and shows the server's message when it has
				// one, otherwise the default error text.
				if (!StringUtils.isEmpty(resp.getRspInf())) {
					postErrorData(true, MSG_FINISH, MSG_RETRY,
							resp.getRspInf());
				} else {
					postErrorData(true, MSG_FINISH, MSG_RETRY,
							getString(R.string.jyq_err_have_cast_query_error));
				}
			}
		}
		return false;
	}

	/**
	 * Keeps only items whose orderBackStatus equals "1", replaces the list on the given response
	 * and returns that same object. It returns null for a null response or a null or empty list. A
	 * second pass keeps the same items, so onEvent can filter again without losing rows.
	 */
	public QueryUserProdsResp filterBuiedProds(QueryUserProdsResp rsp) {
		if (rsp != null && rsp.getProdList() != null
				&& rsp.getProdList().size() > 0) {
			ArrayList<BuiedProdItem> buiedProdList = new ArrayList<BuiedProdItem>();
			for (int i = 0; i < rsp.getProdList().size(); i++) {
				if ("1".equals(rsp.getProdList().get(i).getOrderBackStatus())) {
					buiedProdList.add(rsp.getProdList().get(i));
				}
			}
			rsp.setProdList(buiedProdList);
			return rsp;
		}
		return null;
	}

	@Override
	public void onEvent(int msgId, Object... params) {
		if (msgId == MSG_LOAD_LIST) {
			listView.onRefreshComplete();
			listView.resetFooterState();
			QueryUserProdsResp rsp = (QueryUserProdsResp) params[0];
			if (rsp != null && rsp.getProdList() != null
					&& rsp.getProdList().size() > 0) {
				if (!isHaveCast) {
					rsp = filterBuiedProds(rsp);
				}
				if (pageNum == 1) {
					// Page one builds a new adapter instead of reusing the one from initViews,
					// which drops all earlier rows.
					adapter = new BoughtProdAdapter(this, null);
					listView.setAdapter(adapter);
					adapter.setItems(rsp.getProdList());
				} else if (pageNum > 1) {
					// Pages after the first append to the existing adapter.
					adapter.addItems(rsp.getProdList());
				}
				adapter.notifyDataSetChanged();
			}
		} else if (msgId == BoughtProdAdapter.MSG_ITEM_CLICK) {
			BuiedProdItem item = (BuiedProdItem) params[0];
			// Status "1" opens redeeming and waits for its result; any other status opens the
			// product's purchase screen.
			if ("1".equals(item.getOrderBackStatus())) {
				Intent intent = new Intent(this, RedeemingActivity.class);
				intent.putExtra("item", item);
				startActivityForResult(intent, REQUEST_REDEEM);
			} else {
				startBuyProduct(item.getProdId(),item.getProdOwner());
			}
		} else if (msgId == MSG_REFRESH) {
			listView.onRefreshComplete();
			listView.resetFooterState();
		} else if (msgId == MSG_RETRY) {
			// Setting firstLoad again makes the retry show the full loading overlay first, as the
			// initial load does.
			firstLoad = true;
			pageNum = 1;
			loadPage(pageNum);
		} else if (msgId == MSG_FINISH) {
			finish();
		} else if (msgId == IdSequence.MSG_IMAGE_LOADED) {
			ImageManager.ImageDesc desc = (ImageManager.ImageDesc) params[0];
			// Only loads of product logos trigger a redraw of the list.
			if (desc.getType() == ImageManager.ImageDesc.TYPE_PROD_LOGO) {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	public void startBuyProduct(String prodId,String prodOwner) {
		Intent intent = new Intent(this, BuyProductActivity.class);
		intent.putExtra("prodId", prodId);
		intent.putExtra("prodOwner", prodOwner);
		startActivity(intent);
	}

	@Override
	public void initViews() {
		listView = (MyListView) findViewById(R.id.myListView);
		titleView = (TextView) findViewById(R.id.textViewTitle);
		adapter = new BoughtProdAdapter(this, null);
		listView.setAdapter(adapter);
		if (!isHaveCast) {
			titleView.setText("提现");
		} else {
			titleView.setText("已投产品");
		}
	}

	@Override
	public void setListeners() {
		setBackListener();
		listView.setOnRefreshListener(new ListRefreshListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_REDEEM) {
			if (resultCode == RESULT_OK) {
				// Only a RESULT_OK redeem reloads page one. firstLoad stays false, so the list
				// stays visible with no full-screen overlay.
				pageNum = 1;
				loadPage(pageNum);
			}
		}
	}
}
