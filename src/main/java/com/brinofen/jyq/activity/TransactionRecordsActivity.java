/*
 * Lists transaction records page by page from the order-list endpoint. loadPage cancels any
 * pending query and sends the page number, and onResponse turns the reply into MSG_LOAD_RECORDS or
 * into an error prompt whose actions post MSG_FINISH or MSG_RELOAD. onEvent then fills the
 * adapter, replacing it for page 1 and appending otherwise, and opens OrderDetailActivity when an
 * item is clicked. The pageNum field is shared by the request side and the reply side, so it
 * decides both which page is asked for and how the result is merged.
 */
package com.brinofen.jyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brinofen.common.IdSequence;
import com.brinofen.common.JsonRequestTask;
import com.brinofen.common.RequestDispatcher;
import com.brinofen.common.StringUtils;
import com.brinofen.common.view.MyListView;
import com.brinofen.jyq.adapter.TransactionRecordAdapter;
import com.brinofen.jyq.bean.req.BaseReq;
import com.brinofen.jyq.bean.req.OrderListReqData;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.bean.resp.OrderListResp;
import com.brinofen.jyq.bean.vo.OrderItem;
import com.brinofen.jyq.cache.AppConfig;
import com.symdata.jyq.R;

/**
 * 交易记录
 */
public class TransactionRecordsActivity extends BaseActivity {

	private static final int MSG_LOAD_RECORDS = IdSequence.nextId++;

	private static final int MSG_LOAD_FAILED = IdSequence.nextId++;

	public static final int MSG_RELOAD = IdSequence.nextId++;

	public static final int MSG_FINISH = IdSequence.nextId++;

	/**
	 * This is the page most recently requested, and the reply handlers read it when the response
	 * arrives, since the page is not carried in the response.
	 */
	int pageNum = 1;

	private MyListView recordListView;

	private TransactionRecordAdapter recordsAdapter;

	JsonRequestTask queryHandle;

	/**
	 * Set just before a first-page load from onCreate or MSG_RELOAD and cleared by loadPage, so
	 * the full-screen loading shows once per such load and not for page loads made without it set.
	 */
	private boolean loadingFirstPage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.jyq_activity_transaction_records);

		initViews();
		setListeners();

		pageNum = 1;
		loadingFirstPage = true;
		loadPage(pageNum);
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * 事件处理
	 */
	@Override
	public void onEvent(int event, Object... args) {
		if (event == MSG_LOAD_RECORDS) {
			recordListView.onRefreshComplete();
			recordListView.resetFooterState();

			OrderListResp bean = (OrderListResp) args[0];
			if (bean != null) {
				// Example: pageNum 1 builds a new adapter and sets the list, dropping any earlier
				// rows, while pageNum 3 appends to the existing adapter.
				if (pageNum == 1) {
					recordListView.setAdapter(recordsAdapter = new TransactionRecordAdapter(this, null));
					recordsAdapter.setItems(bean.getOrderList());
				} else if (pageNum > 1) {
					recordsAdapter.addItems(bean.getOrderList());
				}

				recordsAdapter.notifyDataSetChanged();
			}
		} else if (event == MSG_FINISH) {
			finish();
		} else if (event == MSG_LOAD_FAILED) {
			recordListView.onRefreshComplete();
			recordListView.resetFooterState();
		} else if (event == TransactionRecordAdapter.MSG_ITEM_CLICK) {
			// 点击交易记录条目
			OrderItem item = (OrderItem) args[0];

			Intent intent = new Intent(this, OrderDetailActivity.class);
			intent.putExtra("orderNo", item.getOrderNo());
			startActivity(intent);
		} else if (event == MSG_RELOAD) {
			// 重新查询第一页
			loadingFirstPage = true;
			pageNum = 1;
			loadPage(pageNum);
		}
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initViews() {
		recordListView = (MyListView) findViewById(R.id.myListView);

		recordsAdapter = new TransactionRecordAdapter(this, null);
		recordListView.setAdapter(recordsAdapter);
	}

	/**
	 * 设置监听器
	 */
	@Override
	public void setListeners() {
		setBackListener();
		recordListView.setOnRefreshListener(new TransactionRecordsRefreshListener(this));
	}

	/**
	 * 加载指定页
	 * 
	 */
	public void loadPage(int page) {
		// The earlier query is cancelled first, so a reload or a next page does not run alongside
		// an older query.
		cancelRequest(queryHandle);
		if (page == 1 && loadingFirstPage) {
			postFullLoading(false, 0);
			loadingFirstPage = false;
		}

		OrderListReqData bean = new OrderListReqData();
		// The page number goes to the server as a decimal string.
		bean.setPageNum(page + "");
		BaseReq netParams = new BaseReq(AppConfig.orderListEndpoint, bean);
		queryHandle = RequestDispatcher.getInstance().newJsonRequest(this, netParams, this);
	}

	/**
	 * 响应处理
	 */
	@Override
	public boolean onResponse(BaseResp bean) {
		if (bean.getKey().equals(AppConfig.orderListEndpoint)) {
			resetState();
			if (bean.isOk()) {
				// An empty or missing list is an error only on page 1, where the prompt offers
				// just the finish action with a reload id of 0. A later page is passed on as it
				// is, however short.
				if (pageNum == 1) {
					OrderListResp resp = (OrderListResp) bean;
					if (resp != null && resp.getOrderList() != null && resp.getOrderList().size() > 0) {
						postEvent(MSG_LOAD_RECORDS, bean);
					} else {
						postErrorData(true, MSG_FINISH, 0, getString(R.string.jyq_err_order_no_data_query_error));
					}
				} else {
					postEvent(MSG_LOAD_RECORDS, bean);
				}
			} else if (!StringUtils.isEmpty(bean.getRspInf())) {
				// 其他错误信息
				postErrorData(true, MSG_FINISH, MSG_RELOAD, bean.getRspInf());
			} else {
				postErrorData(true, MSG_FINISH, MSG_RELOAD, getString(R.string.jyq_err_transaction_query_error));
			}
		}

		return false;
	}
}
