/*
 * Builds the recommendation tab: a looping ad banner, one featured product card and an activity
 * link taken from an H5 list. onCreateView sizes the banner, adds the pager, finds the views,
 * binds listeners, fires the product, H5 and ad requests and starts the auto-scroll thread.
 * onResponse records network failure and posts MSG_PROD or MSG_ADVS, which onEvent turns into a
 * filled product card or a rebuilt banner. Image loads come back as MSG_IMAGE_LOADED and are
 * routed by image type. The fields pageViews, advsItems and pointView are read directly by the
 * banner's adapter and listeners.
 */
package com.brinofen.jyq.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinofen.common.IdSequence;
import com.brinofen.common.ImageManager;
import com.brinofen.common.ImageManager.ImageDesc;
import com.brinofen.common.JsonRequestTask;
import com.brinofen.common.RequestDispatcher;
import com.brinofen.common.StringUtils;
import com.brinofen.common.view.AutoNumber;
import com.brinofen.jyq.activity.BaseActivity;
import com.brinofen.jyq.activity.BuyProductActivity;
import com.brinofen.jyq.activity.WebActivity;
import com.brinofen.jyq.bean.req.BaseReq;
import com.brinofen.jyq.bean.req.BaseReqData;
import com.brinofen.jyq.bean.req.BasicReqData;
import com.brinofen.jyq.bean.resp.AdvsResp;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.bean.resp.H5ListResp;
import com.brinofen.jyq.bean.resp.ProdsResp;
import com.brinofen.jyq.bean.vo.AdvsItem;
import com.brinofen.jyq.bean.vo.H5Item;
import com.brinofen.jyq.cache.AppConfig;
import com.brinofen.jyq.view.CacheImageView;
import com.brinofen.jyq.view.ColorLineView;
import com.brinofen.jyq.view.MyViewPager;
import com.brinofen.jyq.view.PointView;
import com.symdata.jyq.R;

import java.util.ArrayList;

public class RecommendFragment extends BaseTabFragment {

	/**
	 * Each constant takes the next value of the shared IdSequence counter, so the four event ids
	 * differ from one another.
	 */
	public static final int MSG_ADVS = IdSequence.nextId++;
	public static final int MSG_PROD = IdSequence.nextId++;
	public static final int MSG_AUTO_SCROLL = IdSequence.nextId++;
	public static final int MSG_RELOAD = IdSequence.nextId++;

	private RelativeLayout bannerLayout;
	private LinearLayout viewPagerLayout;
	private MyViewPager viewPager;
	PointView pointView;
	private View actLayout;

	/**
	 * Banner page views: one per ad, or two per ad when there are 2 or 3 ads.
	 */
	ArrayList<View> pageViews;
	/**
	 * Image views of pageViews in the same order; each tag holds the ImageDesc to look up.
	 */
	private ArrayList<CacheImageView> pageImages;
	/**
	 * Latest ad list; the click and page-change listeners index it modulo its size.
	 */
	ArrayList<AdvsItem> advsItems;

	/**
	 * URL of the first H5 item of type "01"; a tap on actLayout opens it.
	 */
	private String advsLinkUrl;

	private AutoNumber yearIncomeView;
	private TextView limitDaysView;
	private TextView prodDescView;
	private TextView saledCountView;
	private TextView prodNameView;
	private CacheImageView prodImageView;
	private Button buyButton;
	private ProdsResp prodResp;
	private ColorLineView colorLineView;
	private View tagsLayout;
	private TextView tag1View;
	private TextView tag2View;
	private TextView tag3View;
	private LayoutInflater inflater;
	/**
	 * Set in onDestroy and polled by AutoScrollTask to end the scroll thread.
	 */
	boolean destroyed = false;
	// Delay in ms before the yearly rate starts counting up.
	private long animDuration = 0;

	/**
	 * Each request is kept so that a new request of the same kind can cancel it first.
	 */
	JsonRequestTask prodRequest;
	JsonRequestTask h5Request;

	JsonRequestTask advsRequest;

	protected Runnable autoScrollTask = new AutoScrollTask(this);

	/**
	 * The auto-scroll thread. It stays null until the first onCreateView.
	 */
	Thread scrollThread;


	public RecommendFragment() {
		super();
	}

	@Override
	public void refreshData() {
		// Only retries after the last response was a network error and the server has
		// answered since.
		if (networkError && !AppConfig.serverUnreachable) {
			requestAll();
		}

		// These views are null until initViews runs, so an earlier call only skips the animations.
		if (colorLineView != null) {
			colorLineView.startAnimation();
		}

		if (yearIncomeView != null) {
			yearIncomeView.restartAnimation();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the auto-scroll loop after its current sleep.
		destroyed = true;
	}

	/**
	 * Type 3 marks a product image, so MSG_IMAGE_LOADED events for it come back to this method.
	 */
	public void loadProdImage() {

		// Without a product or a logo URL, the default icon is shown and no image is looked up.
		if (prodResp == null || StringUtils.isEmpty(prodResp.getProdLogoUrl())) {
			prodImageView.setImageResource(R.drawable.jyq_default_prod_icon);
			return;
		}

		ImageDesc imageDesc = new ImageDesc(prodResp.getProdId(), ImageDesc.TYPE_PROD_LOGO, prodResp.getProdLogoUrl());

		// loadImage reads the descriptor back from this tag.
		prodImageView.setTag(imageDesc);

		loadImage(prodImageView);
	}

	/**
	 * Rebuilds the banner from advsItems: sets the dot count, inflates new page views and installs
	 * a new adapter and new listeners.
	 */
	public void loadAdvs() {

		// An empty or missing list only hides the dots and leaves the earlier pages and adapter in
		// place.
		if (advsItems == null || advsItems.size() == 0) {
			pointView.setVisibility(View.INVISIBLE);
			return;
		}

		if (advsItems.size() <= 1) {
			pointView.setVisibility(View.INVISIBLE);
		} else {
			pointView.setVisibility(View.VISIBLE);
			pointView.setCount(advsItems.size());
		}

		pageViews = new ArrayList<View>();
		pageImages = new ArrayList<CacheImageView>();

		int pageCount = advsItems.size();
		if (pageCount == 2 || pageCount == 3) {
			// with 2 or 3 ads, each page is added twice
			pageCount = pageCount * 2;
		}

		// For example, 2 ads give 4 pages in the order ad0, ad1, ad0, ad1.
		for (int i = 0; i < pageCount; i++) {
			AdvsItem advsItem = advsItems.get(i % advsItems.size());

			View pageView = inflater.inflate(R.layout.jyq_item_advs, null);
			CacheImageView imageView = (CacheImageView) pageView.findViewById(R.id.imageViewPic);
			pageViews.add(pageView);
			pageImages.add(imageView);

			if (advsItem.getAdvsPicUrl() != null) {
				String imgUrl = advsItem.getAdvsPicUrl();

				// The URL serves as both the descriptor's id and its source.
				ImageDesc imageDesc = new ImageDesc(imgUrl, ImageDesc.TYPE_BANNER, imgUrl);
				imageView.setTag(imageDesc);
			} else {
				imageView.setImageResource(R.drawable.jyq_advs_default);
			}
		}

		// The adapter and listeners read the fragment's fields on each call, not copies, so the
		// lists built above must be in place first.
		AdvsPagerAdapter pagerAdapter = new AdvsPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);

		AdvsClickListener clickListener = new AdvsClickListener(this);

		viewPager.setItemClickListener(clickListener);
		viewPager.setOnPageChangeListener(new AdvsPageChangeListener(this));

		// Shows cached bitmaps right away; the rest show the default until MSG_IMAGE_LOADED calls this
		// again.
		refreshPageImages();
	}

	/**
	 * Passes the cached bitmap for the view's tag straight to the view. Only the product logo uses
	 * this path.
	 */
	private void loadImage(CacheImageView imageView) {
		ImageDesc imageDesc = (ImageDesc) imageView.getTag();

		Bitmap bitmap = ImageManager.getInstance().getBitmap(imageDesc);

		imageView.setImage(bitmap, imageDesc);
	}

	/**
	 * Runs after loadAdvs and after each banner image load. A page shows its cached bitmap, or the
	 * default picture while none is cached.
	 */
	private void refreshPageImages() {

		if (pageImages == null) {
			return;
		}

		for (int i = 0; i < pageImages.size(); i++) {
			CacheImageView imageView = pageImages.get(i);

			ImageDesc imageDesc = (ImageDesc) imageView.getTag();

			Bitmap bitmap = ImageManager.getInstance().getBitmap(imageDesc);

			if (bitmap != null) {
				imageView.setImage(bitmap, imageDesc);
			} else {
				imageView.setImageResource(R.drawable.jyq_advs_default);
			}
		}
	}

	@Override
	public void initViews(View view) {

		// Kept for loadAdvs, which inflates banner pages later.
		inflater = LayoutInflater.from(getActivity());

		prodImageView = (CacheImageView) view.findViewById(R.id.imageViewProd);
		prodNameView = (TextView) view.findViewById(R.id.textViewProdName);
		limitDaysView = (TextView) view.findViewById(R.id.textViewLimitDays);
		yearIncomeView = (AutoNumber) view.findViewById(R.id.textViewProdYearIncome);
		prodDescView = (TextView) view.findViewById(R.id.textViewProdDesc);
		saledCountView = (TextView) view.findViewById(R.id.textViewSaledCount);
		tagsLayout = view.findViewById(R.id.layoutTags);

		tag1View = (TextView) view.findViewById(R.id.textViewProdTag1);
		tag2View = (TextView) view.findViewById(R.id.textViewProdTag2);
		tag3View = (TextView) view.findViewById(R.id.textViewProdTag3);

		buyButton = (Button) view.findViewById(R.id.buttonBuyNow);
		actLayout = view.findViewById(R.id.viewAct);
		pointView = (PointView) view.findViewById(R.id.pointView);
		colorLineView = (ColorLineView) view.findViewById(R.id.colorLineView);
	}

	public void showProd() {
		if (prodResp == null) {
			return;
		}

		loadProdImage();

		prodNameView.setText(prodResp.getProdName());

		// animDuration is 0, so the rate starts counting at once.
		yearIncomeView.setAnimatedText(prodResp.getProdYearIncome(), TextView.BufferType.NORMAL, animDuration);

		limitDaysView.setText(getLimitText(prodResp));

		// For example, a count of 120 gives "120人已经购买".
		saledCountView.setText(new StringBuilder().append(prodResp.getSaledCount()).append("人已经购买").toString());

		prodDescView.setText(prodResp.getProdDesc());

		buyButton.setText(AppConfig.getBuyStatusText(prodResp.getProdStatus(), null));

		// The tag row is shown only when at least one of the three tags is non-empty.
		boolean hasTags = false;

		if (!StringUtils.isEmpty(prodResp.getProdTag1())) {
			hasTags = true;
			tag1View.setVisibility(View.VISIBLE);
			tag1View.setText(prodResp.getProdTag1());
		} else {
			tag1View.setVisibility(View.GONE);
		}

		if (!StringUtils.isEmpty(prodResp.getProdTag2())) {
			hasTags = true;
			tag2View.setVisibility(View.VISIBLE);
			tag2View.setText(prodResp.getProdTag2());
		} else {
			tag2View.setVisibility(View.GONE);
		}

		if (!StringUtils.isEmpty(prodResp.getProdTag3())) {
			hasTags = true;
			tag3View.setVisibility(View.VISIBLE);
			tag3View.setText(prodResp.getProdTag3());
		} else {
			tag3View.setVisibility(View.GONE);
		}

		if (hasTags) {
			tagsLayout.setVisibility(View.VISIBLE);
		} else {
			tagsLayout.setVisibility(View.GONE);
		}

		// The bar animates to the bought rate after conversion by yuanToFenValue.
		colorLineView.animateTo(AppConfig.yuanToFenValue(prodResp.getBuiedRate()));
	}

	public String getLimitText(ProdsResp prodResp) {
		if (prodResp == null) {
			return null;
		}

		// Types "1", "2" and "3" append 天, 周 or 月 to the count, so type "2" with 4 gives "4周". Any
		// other type, or a null product, gives null.
		if ("1".equals(prodResp.getLimitType())) {
			return new StringBuilder().append(prodResp.getLimitDays()).append("天").toString();
		} else if ("2".equals(prodResp.getLimitType())) {
			return new StringBuilder().append(prodResp.getLimitDays()).append("周").toString();
		} else if ("3".equals(prodResp.getLimitType())) {
			return new StringBuilder().append(prodResp.getLimitDays()).append("月").toString();
		}

		return null;
	}

	/**
	 * Used for MSG_RELOAD retries and by refreshData after a network error.
	 */
	public void requestAll() {
		requestH5List();
		requestProds();
		requestAdvs();
	}

	public void requestH5List() {
		// Drops any H5 request still running, so only the newest response is expected.
		cancelRequest(h5Request);

		BaseReq baseReq = new BaseReq(AppConfig.h5ListEndpoint);
		baseReq.setReqData(new BasicReqData());

		// Passing this makes onResponse receive the reply.
		h5Request = RequestDispatcher.getInstance().newJsonRequest(getActivity(), baseReq, this);
	}

	public void requestProds() {
		cancelRequest(prodRequest);
		// Shows the full-screen loading state while the product query runs.
		postFullLoading(false, 0);

		BaseReq baseReq = new BaseReq(AppConfig.prodsEndpoint);
		baseReq.setReqData(new BaseReqData());

		prodRequest = RequestDispatcher.getInstance().newJsonRequest(getActivity(), baseReq, this);
	}

	public void requestAdvs() {
		cancelRequest(advsRequest);

		BaseReq baseReq = new BaseReq(AppConfig.advsEndpoint);
		baseReq.setReqData(new BaseReqData());

		advsRequest = RequestDispatcher.getInstance().newJsonRequest(getActivity(), baseReq, this);
	}

	@Override
	public void onEvent(int eventType, Object... params) {

		if (eventType == MSG_RELOAD) {
			// Retry chosen from the error view posted by onResponse.
			requestAll();
		} else if (eventType == MSG_PROD) {
			// The product response is kept, so later logo loads and the buy button use it.
			prodResp = (ProdsResp) params[0];
			showProd();
		} else if (eventType == MSG_ADVS) {
			AdvsResp advsResp = (AdvsResp) params[0];
			advsItems = advsResp.getAdvsInfoList();
			loadAdvs();
		} else if (eventType == MSG_AUTO_SCROLL) {
			// Advances only when there are at least two pages, which is when the adapter reports
			// Integer.MAX_VALUE pages.
			if (viewPager != null && pageViews != null && pageViews.size() > 1) {
				// The pager index keeps growing; the adapter and listeners wrap it with a modulo.
				int nextPage = viewPager.getCurrentItem() + 1;
				viewPager.setCurrentItem(nextPage, true);
			}
		} else if (eventType == IdSequence.MSG_IMAGE_LOADED) {
			ImageDesc imageDesc = (ImageDesc) params[0];

			// Banner loads refresh every page, while logo loads reload the single product image.
			if (imageDesc.getType() == ImageDesc.TYPE_BANNER) {
				refreshPageImages();
			} else if (imageDesc.getType() == ImageDesc.TYPE_PROD_LOGO) {
				loadProdImage();
			}
		}
	}

	@Override
	public boolean onResponse(BaseResp response) {

		// Every response, whatever its endpoint, overwrites networkError, which refreshData checks
		// before retrying.
		if ("RESP_NET_ERROR".equals(response.getRspCd())) {
			networkError = true;
		} else {
			networkError = false;
		}

		if (AppConfig.h5ListEndpoint.equals(response.getKey())) {
			if (response.isOk()) {

				H5ListResp h5ListResp = (H5ListResp) response;

				// An empty H5 list leaves any earlier advsLinkUrl unchanged.
				if (h5ListResp.getH5List() == null || h5ListResp.getH5List().size() == 0) {
					return false;
				}

				// the first item of type "01" gives the activity link
				for (H5Item h5Item : h5ListResp.getH5List()) {
					if ("01".equals(h5Item.getType())) {
						advsLinkUrl = h5Item.getUrl();
						break;
					}
				}
			}
		} else if (AppConfig.prodsEndpoint.equals(response.getKey())) {
			if (response.isOk()) {
				resetState();
				postEvent(MSG_PROD, response);
			} else if (!StringUtils.isEmpty(response.getRspInf())) {
				// A failure shows an error whose retry posts MSG_RELOAD. It uses the server's
				// message when there is one, or else a local string.
				postErrorData(false, 0, MSG_RELOAD, response.getRspInf());
			} else {
				postErrorData(false, 0, MSG_RELOAD, getString(R.string.jyq_err_recommend_query_prod_failed));
			}
		} else if (AppConfig.advsEndpoint.equals(response.getKey())) {
			// A failed ad response leaves the current banner as it is.
			if (response.isOk()) {
				postEvent(MSG_ADVS, response);
			}
		}

		// Always returns false, whatever the endpoint or outcome.
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.jyq_fragment_recommend, null);

		bannerLayout = (RelativeLayout) rootView.findViewById(R.id.layoutBanner);
		viewPagerLayout = (LinearLayout) rootView.findViewById(R.id.layoutViewPager);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerLayout.getLayoutParams();
		params.width = LinearLayout.LayoutParams.MATCH_PARENT;
		// The banner height keeps a 200:640 ratio to the screen width, so a 1080 px screen gives
		// 337 px after integer division.
		params.height = ((BaseActivity) getActivity()).getScreenWidth() * 200 / 640;
		bannerLayout.setLayoutParams(params);

		// The pager is created in code and fills the layout placeholder.
		viewPager = new MyViewPager(getActivity());

		viewPagerLayout.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		initViews(rootView);

		// Must follow initViews, because it uses buyButton and actLayout.
		bindListeners();

		// All three requests go out on every view creation, and each one cancels its own earlier
		// request.
		requestProds();

		requestH5List();

		requestAdvs();

		// One scroll thread is started for the fragment, on its first view creation, and stops only
		// once onDestroy sets destroyed.
		if (scrollThread == null) {
			scrollThread = new Thread(autoScrollTask);
			scrollThread.start();
		}

		return rootView;
	}

	@Override
	public void onClick(View v) {

		// These are two separate checks, not else-if, but v can match only one view.
		if (v == buyButton) {

			if (prodResp == null) {
				return;
			}

			openBuyActivity(prodResp.getProdId(), prodResp.getProdOwner());
		}

		// Does nothing until an H5 response has supplied a link.
		if (v == actLayout && !StringUtils.isEmpty(advsLinkUrl)) {
			Intent intent = new Intent(getActivity(), WebActivity.class);
			intent.putExtra("url", advsLinkUrl);
			startActivity(intent);
		}
	}

	public void openBuyActivity(String prodId, String prodOwner) {
		Intent intent = new Intent(getActivity(), BuyProductActivity.class);
		intent.putExtra("prodId", prodId);
		intent.putExtra("prodOwner", prodOwner);
		startActivity(intent);
	}

	public void onAdvsClicked(AdvsItem advsItem) {

		if (advsItem == null) {
			return;
		}

		if (AdvsItem.ADVS_TYPE_ACT.equals(advsItem.getAdvsType())) {
			// Skips a link that is empty or that reads "null" in any letter case or with padding.
			if (!StringUtils.isEmpty(advsItem.getAdvsLinkedUrl()) && !advsItem.getAdvsLinkedUrl().trim().toLowerCase().equals("null")) {
				((BaseActivity) getActivity()).openWebPage(advsItem.getAdvsLinkedUrl());
			}
		} else if (AdvsItem.ADVS_TYPE_LC_PRODUCT.equals(advsItem.getAdvsType())) {

			// Product ads carry the product id and owner joined by "|", so "A|B" opens the buy
			// screen with A and B.
			String[] params = advsItem.getAdvsLinkedUrl().split("\\|");
			openBuyActivity(params[0], params[1]);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void bindListeners() {
		// Both views route taps to onClick.
		buyButton.setOnClickListener(this);
		actLayout.setOnClickListener(this);
	}
}
