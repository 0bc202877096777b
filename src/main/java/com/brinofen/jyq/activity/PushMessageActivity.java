/*
 * Loads the user's push messages page by page into a MyListView and reacts to taps on them.
 * loadMessages sends a page request, and onResponse checks the result and posts msgMsgListLoaded.
 * That handler either rebuilds the adapter for page 1 or appends later pages, with pageNum as the
 * shared state deciding which. A tap arrives as MsgAdapter.MSG_ITEM_CLICK and, by message type,
 * opens text, a product, a web page or a version check.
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
import com.brinofen.jyq.adapter.MsgAdapter;
import com.brinofen.jyq.bean.req.BaseReq;
import com.brinofen.jyq.bean.req.BaseReqData;
import com.brinofen.jyq.bean.req.MsgListReqData;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.bean.resp.MsgListResp;
import com.brinofen.jyq.bean.resp.VersionResp;
import com.brinofen.jyq.bean.vo.MsgItem;
import com.brinofen.jyq.cache.AppConfig;
import com.symdata.jyq.R;

public class PushMessageActivity extends BaseActivity {
	private final static int msgMsgListLoaded = IdSequence.nextId++; // 消息列表
	private final static int msgListRefreshDone = IdSequence.nextId++; // 列表刷新请求完成
	public final static int msgRefresh = IdSequence.nextId++; // 刷新的请求
	public final static int msgFinish = IdSequence.nextId++; // 关闭页面
	private final static int msgVersionLoaded = IdSequence.nextId++; // 版本更新
	private MyListView messageListView;
	private MsgAdapter messageAdapter;
	JsonRequestTask pendingRequest;
	/**
	 * The page being loaded; onResponse and onEvent read it to choose between replacing and
	 * appending, so it must match the page last requested.
	 */
	int pageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyq_activity_push_message);
		initViews();
		setListeners();
		pageNum = 1;
		loadMessages(pageNum);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onResponse(BaseResp baseResp) {
		if (baseResp.getKey().equals(AppConfig.msgListEndpoint)) {

			if (baseResp.isOk()) {
				// An empty first page is reported through postErrorData with msgFinish; later
				// pages are passed on without this emptiness check.
				if (pageNum == 1) {
					resetState();
					MsgListResp msgListResp = (MsgListResp) baseResp;
					if (msgListResp != null
							&& msgListResp.getMsgList() != null
							&& msgListResp.getMsgList().size() > 0) {
						postEvent(msgMsgListLoaded, baseResp);
					} else {
						postErrorData(true, msgFinish, 0,
								getString(R.string.jyq_err_push_msg_query_no_data));
					}
				} else {
					postEvent(msgMsgListLoaded, baseResp);
				}
			} else {
				// Failed loads give postErrorData both msgFinish and msgRefresh, and a msgRefresh
				// event reloads from page 1.
				if (!StringUtils.isEmpty(baseResp.getRspInf())) {
					postErrorData(false, msgFinish, msgRefresh,
							baseResp.getRspInf());
				} else {
					postErrorData(false, msgFinish, msgRefresh,
							getString(R.string.jyq_err_push_msg_query_error));
				}
			}
		}

		else if (baseResp.getKey().equals(AppConfig.versionEndpoint)) {
			// Clears the loading posted by requestVersion before either success or failure is
			// handled.
			resetState();
			if (baseResp.isOk()) {
				postEvent(msgVersionLoaded, baseResp);
			} else {
				postText(baseResp.getRspInf());
			}
		}
		return false;
	}

	@Override
	public void onEvent(int what, Object... args) {
		if (what == msgMsgListLoaded) {
			// The refresh and footer states are reset before the null check, so the list leaves
			// them even when no data arrives.
			messageListView.onRefreshComplete();
			messageListView.resetFooterState();
			MsgListResp msgListResp = (MsgListResp) args[0];
			if (msgListResp == null) {
				return;
			}
			if (pageNum == 1) {
				// Page 1 gets a new adapter, so earlier messages are dropped rather than repeated.
				messageAdapter = new MsgAdapter(this, null);
				messageListView.setAdapter(messageAdapter);
				messageAdapter.addItems(msgListResp.getMsgList());
			} else if (pageNum > 1) {
				messageAdapter.addItems(msgListResp.getMsgList());
			}
			messageAdapter.notifyDataSetChanged();
		} else if (what == MsgAdapter.MSG_ITEM_CLICK) {
			MsgItem msgItem = (MsgItem) args[0];
			// 1 消息,2 购买推荐产品,3 活动,4 版本更新
			if ("1".equals(msgItem.getInfoType())) {
				Intent intent = new Intent(this, TextActivity.class);
				intent.putExtra("title", msgItem.getInfoTitle());
				intent.putExtra("msg", msgItem.getInfoContent());
				startActivity(intent);
			} else if ("2".equals(msgItem.getInfoType())) {
				// infoExtContent holds "prodId|prodOwner", as the product ads do.
				String[] params = msgItem.getInfoExtContent().split("\\|");
				// Example: "P100|AB" gives prodId "P100" and prodOwner "AB"; text without a "|"
				// leaves no second element to read.
				Intent intent = new Intent(this, BuyProductActivity.class);
				intent.putExtra("prodId", params[0]);
				intent.putExtra("prodOwner", params[1]);
				startActivity(intent);
			} else if ("3".equals(msgItem.getInfoType())) {
				Intent intent = new Intent(this, WebActivity.class);
				intent.putExtra("url", msgItem.getInfoExtContent());
				startActivity(intent);
			} else if ("4".equals(msgItem.getInfoType())) {
				postText("检测版本更新！");
				requestVersion();
			}
		} else if (what == msgListRefreshDone) {
			messageListView.onRefreshComplete();
			messageListView.resetFooterState();
		} else if (what == msgRefresh) {
			pageNum = 1;
			loadMessages(pageNum);
		} else if (what == msgFinish) {
			finish();
		}
		// Kept as a separate if; the ids differ, so only one branch acts on any event.
		if (what == msgVersionLoaded) {
			VersionResp versionResp = (VersionResp) args[0];
			if (versionResp != null) {
				// Version type "0" reports no update, "1" or "2" offer the update dialog, and any
				// other value shows nothing.
				if (versionResp.getVersionType().equals("0")) { // 无需更新

					postText("已是最新版本");

				} else if (versionResp.getVersionType().equals("1")
						|| versionResp.getVersionType().equals("2")) { // 需要更新

					showDefaultConfirmDialog(
							getString(R.string.jyq_err_title_error),
							versionResp.getVersionMessage(), "取消", null, "更新",
							new PushMessageUpdateClickListener(this,versionResp));

				}
			}
		}
	}

	@Override
	public void initViews() {
		messageListView = (MyListView) findViewById(R.id.myListView);
		messageAdapter = new MsgAdapter(this, null);
		messageListView.setAdapter(messageAdapter);
	}

	@Override
	public void setListeners() {
		setBackListener();
		messageListView.setOnRefreshListener(new PushMessageRefreshListener(this));
	}

	/**
	 * 加载消息
	 * 
	 * @param pageNum
	 */
	public void loadMessages(int pageNum) {
		cancelRequest(pendingRequest);
		// Only page 1 posts the full-screen loading; later pages load without it.
		if (pageNum == 1) {
			postFullLoading(false, 0);
		}
		MsgListReqData msgListReqData = new MsgListReqData();
		msgListReqData.setPageNum(pageNum + "");
		BaseReq req = new BaseReq(AppConfig.msgListEndpoint, msgListReqData);
		pendingRequest = RequestDispatcher.getInstance().newJsonRequest(this,
				req, this);
	}

	/**
	 * 含版本更新的加载
	 */
	public void requestVersion() {
		postLoading(false, 0);
		BaseReqData baseReqData = new BaseReqData();
		BaseReq req = new BaseReq(AppConfig.versionEndpoint, baseReqData);
		RequestDispatcher.getInstance().newJsonRequest(this, req, this);
	}

}
