/*
 * Shows the market tab's product list and a ranking link. onCreateView builds the list, then
 * issues the first product request and an H5 list request, both answered in onResponse, which
 * tells them apart by response key. The H5 answer supplies rankingUrl. The product answer either
 * shows an error overlay whose retry is MSG_RELOAD or posts MSG_SHOW_PRODS. Pull-to-refresh and
 * load-more go through requestPage with a PageResponseListener, whose results come back as
 * MSG_LIST_LOADED or MSG_LIST_FAILED events. pageNo is 0 until the first page arrives.
 */
package com.brinofen.jyq.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinofen.common.IdSequence;
import com.brinofen.common.ImageManager;
import com.brinofen.common.JsonRequestTask;
import com.brinofen.common.RequestDispatcher;
import com.brinofen.common.StringUtils;
import com.brinofen.common.view.MyListView;
import com.brinofen.jyq.activity.BuyProductActivity;
import com.brinofen.jyq.activity.WebActivity;
import com.brinofen.jyq.adapter.ProductAdapter;
import com.brinofen.jyq.bean.req.BaseReq;
import com.brinofen.jyq.bean.req.BasicReqData;
import com.brinofen.jyq.bean.req.ProdlistReqData;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.bean.resp.H5ListResp;
import com.brinofen.jyq.bean.resp.ProdlistResp;
import com.brinofen.jyq.bean.vo.H5Item;
import com.brinofen.jyq.bean.vo.ProductItem;
import com.brinofen.jyq.cache.AppConfig;
import com.symdata.jyq.R;

import java.util.ArrayList;

/**
 * 理财超市主页
 * 
 */
public class MarketFragment extends BaseTabFragment {
	private ProductAdapter adapter;
	private View rankingView;
	/**
	 * Set from the H5 list; while null or empty, a tap on the ranking view does nothing.
	 */
	private String rankingUrl;

	public static final int MSG_LIST_FAILED = IdSequence.nextId++;
	public static final int MSG_LIST_LOADED = IdSequence.nextId++;
	public static final int MSG_SHOW_PRODS = IdSequence.nextId++;

	/**
	 * Retry event given to every error overlay here; onEvent answers it with requestProds.
	 */
	public static final int MSG_RELOAD = IdSequence.nextId++;

	MyListView listView;

	/**
	 * Latest product request; requestProds cancels it before issuing a new one, while requestPage
	 * replaces it without cancelling.
	 */
	private JsonRequestTask listRequest;

	private ProdlistResp prodlistResp;

	/**
	 * 0 means no page has been shown yet, which turns load-more into a no-op; otherwise it is the
	 * highest page number loaded.
	 */
	int pageNo = 0;

	/**
	 * Answered by this fragment's onResponse, matched by the h5ListEndpoint key.
	 */
	public void requestH5List() {
		BaseReq req = new BaseReq(AppConfig.h5ListEndpoint);
		req.setReqData(new BasicReqData());

		RequestDispatcher.getInstance().newJsonRequest(getActivity(), req, this);
	}

	/**
	 * Requests the list again only if the last response was a network error and the server has
	 * answered since.
	 */
	@Override
	public void refreshData() {
		if (networkError && !AppConfig.serverUnreachable) {
			requestProds();
		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Initial or retry load of page 1 behind the full-screen loading overlay; the answer comes to
	 * onResponse, not to PageResponseListener.
	 */
	public void requestProds() {
		cancelRequest(listRequest);
		postFullLoading(false, 0);
		BaseReq req = new BaseReq(AppConfig.prodlistEndpoint);
		req.setReqData(new ProdlistReqData("1"));

		listRequest = RequestDispatcher.getInstance().newJsonRequest(
				getActivity(), req, this);
	}

	/**
	 * Shows no overlay; the list's refresh header or footer shows progress, and the result returns
	 * as an event carrying pageNo.
	 */
	public void requestPage(int pageNo) {
		BaseReq req = new BaseReq(AppConfig.prodlistEndpoint);
		req.setReqData(new ProdlistReqData(Integer.toString(pageNo)));

		listRequest = RequestDispatcher.getInstance().newJsonRequest(
				getActivity(), req, new PageResponseListener(this, pageNo));
	}

	public MarketFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView must be set here, before any overlay message is handled, or bindStateViews
		// throws.
		rootView = inflater.inflate(R.layout.jyq_fragment_lcmarket, null);

		initViews(rootView);
		bindListeners();

		requestProds();
		requestH5List();
		return rootView;
	}

	@Override
	public void onClick(View v) {
		if (v == rankingView) {
			if (!StringUtils.isEmpty(rankingUrl)) {
				Intent intent = new Intent(getActivity(), WebActivity.class);
				intent.putExtra("url", rankingUrl);
				startActivity(intent);
			}
		}
	}

	@Override
	public boolean onResponse(BaseResp resp) {
		// Recorded for every response, whichever endpoint, so the later of the two initial answers
		// decides what refreshData sees.
		if ("RESP_NET_ERROR".equals(resp.getRspCd())) {
			networkError = true;
		} else {
			networkError = false;
		}

		if (AppConfig.h5ListEndpoint.equals(resp.getKey())) {
			if (resp.isOk()) {
				H5ListResp h5Resp = (H5ListResp) resp;
				if (h5Resp.getH5List() != null
						&& h5Resp.getH5List().size() != 0) {
					// the first item of type "00" gives the ranking page url
					for (H5Item h5Item : h5Resp.getH5List()) {
						if ("00".equals(h5Item.getType())) {
							rankingUrl = h5Item.getUrl();
							break;
						}
					}
				}
			}
		} else if (AppConfig.prodlistEndpoint.equals(resp.getKey())) {
			// A failure uses the server's rspInf text if there is one, else a local message;
			// either way tapping the overlay posts MSG_RELOAD.
			if (!resp.isOk()) {
				if (StringUtils.isEmpty(resp.getRspInf())) {
					postErrorData(false, 0,
							MSG_RELOAD,
							getString(R.string.jyq_err_lcmarket_query_failed));
				} else {
					postErrorData(false, 0,
							MSG_RELOAD, resp.getRspInf());
				}
			} else {
				prodlistResp = (ProdlistResp) resp;
				ArrayList<ProductItem> values = prodlistResp.getProdList();

				// An OK answer with a missing or empty list is shown as an error too.
				if (values == null || values.size() == 0) {
					postErrorData(
							false,
							0,
							MSG_RELOAD,
							getString(R.string.jyq_err_lcmarket_query_nodata));
				} else {
					// Queued before resetState's MSG_HIDE_ALL, so the handler fills the list first
					// and then hides the full loading overlay.
					postEvent(MSG_SHOW_PRODS, prodlistResp);
					resetState();
				}
			}
		}

		return false;
	}

	@Override
	public void initViews(View view) {
		rankingView = view.findViewById(R.id.viewRanking);

		listView = (MyListView) view.findViewById(R.id.listView);

		adapter = new ProductAdapter(getActivity(), this);
		listView.setAdapter(adapter);
	}

	@Override
	public void bindListeners() {
		rankingView.setOnClickListener(this);

		listView.setOnRefreshListener(new MarketRefreshListener(this));
	}

	@Override
	public void onEvent(int eventId, Object... params) {
		// Runs on the handler's thread through TabHandler; params are whatever the poster passed.
		if (eventId == MSG_RELOAD) {
			requestProds();
		} else if (eventId == ProductAdapter.MSG_ITEM_CLICK) {
			ProductItem item = (ProductItem) params[0];
			openBuyActivity(item);
		} else if (eventId == MSG_SHOW_PRODS) {
			if (prodlistResp != null) {
				// A fresh load counts as page 1, so the next load-more asks for page 2.
				pageNo = 1;
				adapter.setItems(prodlistResp.getProdList());
				listView.setAdapter(adapter);
			}
		} else if (eventId == IdSequence.MSG_IMAGE_LOADED) {
			ImageManager.ImageDesc desc = (ImageManager.ImageDesc) params[0];
			// Only product-logo loads trigger a redraw.
			if (desc.getType() == ImageManager.ImageDesc.TYPE_PROD_LOGO
					&& adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} else if (eventId == MSG_LIST_LOADED) {
			// params[0] is the requested page and params[1] the response, in the order
			// PageResponseListener posts them.
			ArrayList<ProductItem> values = ((ProdlistResp) params[1])
					.getProdList();

			// Page 1 (pull-to-refresh) replaces the items even when the list is empty, shows the
			// error overlay in that case and then leaves pageNo unchanged.
			if (((Integer) params[0]) == 1) {
				if (values == null || values.size() == 0) {
					postErrorData(false,
							0, MSG_RELOAD,
							getString(R.string.jyq_err_lcmarket_query_nodata));
				} else {
					pageNo = 1;
				}

				adapter.setItems(values);
				listView.onRefreshComplete();
			} else {
				// Later pages append and advance pageNo only when non-empty; with pageNo 2,
				// load-more asks for page 3, and an empty page 3 keeps pageNo at 2, so the next
				// load-more asks for page 3 again.
				if (values != null && values.size() != 0) {
					pageNo++;
					adapter.getItems().addAll(values);
				}

				listView.resetFooterState();
			}
			adapter.notifyDataSetChanged();
		} else if (eventId == MSG_LIST_FAILED) {
			// A failed page only ends the header or footer progress; the items already shown stay.
			if (((Integer) params[0]) == 1) {
				listView.onRefreshComplete();
			} else {
				listView.resetFooterState();
			}
		}
	}

	/**
	 * Passes the item's prodId and prodOwner to the buy screen as extras.
	 */
	public void openBuyActivity(ProductItem item) {
		Intent intent = new Intent(getActivity(), BuyProductActivity.class);
		intent.putExtra("prodId", item.getProdId());
		intent.putExtra("prodOwner", item.getProdOwner());
		startActivity(intent);
	}
}
