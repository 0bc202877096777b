/*
 * Base for tab fragments that show a request's progress and outcome through overlay layouts
 * (loading, full-screen loading, network error, error data, no data) and send all UI work through
 * a Handler. Subclasses call the post* methods from response callbacks. Each post* stores its
 * arguments in public fields and queues a message, and TabHandler later calls the matching show*
 * method. That show* binds the overlay views from rootView once and makes one overlay visible.
 * Retry overlays post retryEvent back to the subclass's onEvent, and resetState queues
 * MSG_HIDE_ALL to clear them. Subclasses must assign rootView before any show* runs.
 */
package com.brinofen.jyq.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinofen.common.IdSequence;
import com.brinofen.common.ImageManager;
import com.brinofen.common.JsonRequestTask;
import com.brinofen.common.ResponseListener;
import com.brinofen.jyq.cache.AppConfig;
import com.symdata.jyq.R;

public abstract class BaseTabFragment extends Fragment implements
		View.OnClickListener, ResponseListener {
	/**
	 * Receives events queued by postEvent and image-loaded messages; TabHandler calls it on the
	 * handler's thread with the params array unpacked as varargs.
	 */
	public abstract void onEvent(int eventId, Object... params);

	public abstract void initViews(View view);

	public abstract void bindListeners();

	/**
	 * Empty by default; MarketFragment overrides it.
	 */
	public void refreshData() {
	}

	/**
	 * Message ids drawn from the shared IdSequence.nextId counter during class initialisation, so
	 * they differ from each other and from other ids taken from that counter.
	 */
	static final int MSG_LOADING = IdSequence.nextId++;
	static final int MSG_FULL_LOADING = IdSequence.nextId++;
	static final int MSG_NET_ERROR = IdSequence.nextId++;
	static final int MSG_ERROR_DATA = IdSequence.nextId++;
	static final int MSG_NO_DATA = IdSequence.nextId++;
	static final int MSG_HIDE_ALL = IdSequence.nextId++;

	/**
	 * Overlay views looked up from rootView by bindStateViews on first use; null until then, or
	 * for good if the layout lacks the id.
	 */
	private LinearLayout loadingLayout;
	private LinearLayout fullLoadingLayout;
	private LinearLayout netErrorLayout;
	private LinearLayout noDataLayout;
	private LinearLayout errorDataLayout;
	private TextView errorDataText;
	private ImageView loadingImage;
	private ImageView fullLoadingImage;

	/**
	 * Written by the post* methods before their message is queued and read when TabHandler handles
	 * it, so a second post before handling overwrites the first one's values; stateSet tells
	 * resetState whether there is anything to clear.
	 */
	public int errorCode = 0;
	public int retryEvent = 0;
	public String errorMessage = null;
	public boolean errorFlag = false;
	public boolean pending = false;
	public boolean stateSet = false;
	protected boolean loggedIn = false;
	protected boolean networkError = false;

	protected View rootView;
	protected boolean viewsBound = false;

	/**
	 * Built with the fragment, so it runs on the looper of the thread that constructs the
	 * fragment; every show*, onEvent and toast call goes through it.
	 */
	protected Handler handler = new TabHandler(this);

	public void cancelRequest(JsonRequestTask task) {
		if (task != null)
			task.cancel();
	}

	/**
	 * Unlike the error posts, the two loading posts set pending and leave retryEvent unchanged.
	 */
	public void postLoading(boolean showMessage, int errorCode) {
		errorFlag = showMessage;
		this.errorCode = errorCode;
		stateSet = true;
		pending = true;
		sendMessage(MSG_LOADING);
	}

	public void postFullLoading(boolean showMessage, int errorCode) {
		errorFlag = showMessage;
		this.errorCode = errorCode;
		stateSet = true;
		pending = true;
		sendMessage(MSG_FULL_LOADING);
	}

	/**
	 * retryEvent is the event id the overlay posts back to onEvent when tapped; for example
	 * MarketFragment passes MSG_RELOAD, so a tap calls requestProds.
	 */
	public void postNetError(boolean showMessage, int errorCode, int retryEvent) {
		errorFlag = showMessage;
		this.errorCode = errorCode;
		this.retryEvent = retryEvent;
		stateSet = true;
		sendMessage(MSG_NET_ERROR);
	}

	public void postErrorData(boolean showMessage, int errorCode,
			int retryEvent, String message) {
		errorFlag = showMessage;
		this.errorCode = errorCode;
		this.retryEvent = retryEvent;
		errorMessage = message;
		stateSet = true;
		sendMessage(MSG_ERROR_DATA);
	}

	public void postNoData(boolean showMessage, int errorCode, int retryEvent) {
		errorFlag = showMessage;
		this.errorCode = errorCode;
		this.retryEvent = retryEvent;
		stateSet = true;
		sendMessage(MSG_NO_DATA);
	}

	/**
	 * Does nothing unless a post* call set stateSet; otherwise it clears every stored field and
	 * queues MSG_HIDE_ALL, which is handled after any message queued earlier, so a hide follows a
	 * show posted before it.
	 */
	public void resetState() {
		if (stateSet) {
			pending = false;
			stateSet = false;
			errorFlag = false;
			errorCode = 0;
			retryEvent = 0;
			errorMessage = null;
			sendMessage(MSG_HIDE_ALL);
		}
	}

	/**
	 * Each show* binds the views on demand and returns without change if a view it needs is
	 * missing.
	 */
	void showLoading() {
		bindStateViews(rootView);

		if (loadingLayout == null || fullLoadingLayout == null
				|| netErrorLayout == null || noDataLayout == null
				|| errorDataLayout == null || loadingImage == null) {
			return;
		}

		loadingLayout.setVisibility(View.VISIBLE);
		fullLoadingLayout.setVisibility(View.GONE);
		netErrorLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		errorDataLayout.setVisibility(View.GONE);

		// A new animation is loaded on each call and stopped only by hideStates.
		Animation loadingAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.loading_animation);
		loadingImage.startAnimation(loadingAnim);

		// A new listener is set on each show; a click on the loading overlay does nothing.
		loadingLayout.setOnClickListener(new LoadingClickListener(this));
	}

	void showFullLoading() {
		bindStateViews(rootView);

		if (loadingLayout == null || fullLoadingLayout == null
				|| netErrorLayout == null || noDataLayout == null
				|| errorDataLayout == null || loadingImage == null
				|| fullLoadingImage == null) {
			return;
		}

		loadingLayout.setVisibility(View.GONE);
		fullLoadingLayout.setVisibility(View.VISIBLE);
		netErrorLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		errorDataLayout.setVisibility(View.GONE);

		Animation loadingAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.loading_animation);
		fullLoadingImage.startAnimation(loadingAnim);

		fullLoadingLayout.setOnClickListener(new FullLoadingClickListener(this));
	}

	void showNetError() {
		bindStateViews(rootView);

		if (loadingLayout == null || fullLoadingLayout == null
				|| netErrorLayout == null || noDataLayout == null
				|| errorDataLayout == null || loadingImage == null) {
			return;
		}

		loadingLayout.setVisibility(View.GONE);
		fullLoadingLayout.setVisibility(View.GONE);
		netErrorLayout.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.GONE);
		errorDataLayout.setVisibility(View.GONE);

		netErrorLayout.setOnClickListener(new NetErrorRetryListener(this));
	}

	void showErrorData() {
		bindStateViews(rootView);

		if (loadingLayout == null || fullLoadingLayout == null
				|| netErrorLayout == null || noDataLayout == null
				|| errorDataLayout == null || loadingImage == null
				|| errorDataText == null) {
			return;
		}

		loadingLayout.setVisibility(View.GONE);
		fullLoadingLayout.setVisibility(View.GONE);
		netErrorLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		errorDataLayout.setVisibility(View.VISIBLE);

		// errorMessage is read at handle time, so it holds the text from the latest postErrorData.
		errorDataText.setText(errorMessage);

		errorDataLayout.setOnClickListener(new ErrorDataRetryListener(this));
	}

	void showNoData() {
		bindStateViews(rootView);

		if (loadingLayout == null || fullLoadingLayout == null
				|| netErrorLayout == null || noDataLayout == null
				|| errorDataLayout == null || loadingImage == null
				|| errorDataText == null) {
			return;
		}

		loadingLayout.setVisibility(View.GONE);
		fullLoadingLayout.setVisibility(View.GONE);
		netErrorLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.VISIBLE);
		errorDataLayout.setVisibility(View.GONE);

		noDataLayout.setOnClickListener(new NoDataRetryListener(this));
	}

	/**
	 * Hides every overlay and stops both spinner animations; it does not bind views, so it returns
	 * early if no show* has run yet.
	 */
	void hideStates() {
		if (loadingLayout == null || fullLoadingLayout == null
				|| netErrorLayout == null || noDataLayout == null
				|| errorDataLayout == null || loadingImage == null) {
			return;
		}

		loadingLayout.setVisibility(View.GONE);
		fullLoadingLayout.setVisibility(View.GONE);
		netErrorLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		errorDataLayout.setVisibility(View.GONE);

		loadingImage.clearAnimation();
		fullLoadingImage.clearAnimation();
	}

	/**
	 * Throws if rootView is still null, so subclasses must set it in onCreateView before any
	 * overlay message is handled; the lookups search root and run once, guarded by viewsBound.
	 */
	public void bindStateViews(View root) {
		if (rootView == null) {
			throw new RuntimeException("请在xml文件中配置");
		}

		if (rootView != null && !viewsBound) {
			loadingLayout = (LinearLayout) root
					.findViewById(R.id.linearShowLoading);
			fullLoadingLayout = (LinearLayout) root
					.findViewById(R.id.linearFullLoading);
			netErrorLayout = (LinearLayout) root
					.findViewById(R.id.linearNetErrorPage);
			noDataLayout = (LinearLayout) root.findViewById(R.id.linearNoData);
			errorDataLayout = (LinearLayout) root
					.findViewById(R.id.linearErrorData);
			loadingImage = (ImageView) root.findViewById(R.id.spaceshipImage);
			fullLoadingImage = (ImageView) root
					.findViewById(R.id.spaceshipImage1);
			errorDataText = (TextView) root.findViewById(R.id.textViewErrorData);

			// Set even when some ids were not found, so missing views stay null instead of being
			// looked up again.
			viewsBound = true;
		}
	}

	/**
	 * Only queues the text; TabHandler builds and shows the toast on the handler's thread.
	 */
	public void showToast(final String msg) {
		sendMessageObj(IdSequence.MSG_TOAST, msg);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		loggedIn = AppConfig.loggedIn;
		// Registers the handler with ImageManager for the fragment's lifetime; onDestroy removes
		// it again. loggedIn copies AppConfig.loggedIn once, at creation.
		ImageManager.getInstance().addHandler(handler);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ImageManager.getInstance().removeHandler(handler);
	}

	/**
	 * Packs params into obj and the event id into arg1; for example postEvent(MSG_LIST_LOADED, 2,
	 * resp) is delivered as onEvent(MSG_LIST_LOADED, 2, resp).
	 */
	public void postEvent(final int event, final Object... params) {
		sendMessageObjArg(IdSequence.MSG_EVENT, params, event);
	}

	public void sendMessageArg(final int what, final int arg) {
		// obtainMessage takes a pooled Message bound to handler, and sendToTarget queues it there.
		Message m = handler.obtainMessage();
		m.what = what;
		m.arg1 = arg;
		m.sendToTarget();
	}

	public void sendMessage(int what) {
		Message m = handler.obtainMessage();
		m.what = what;
		m.sendToTarget();
	}

	public void sendMessageObj(int what, Object obj) {
		Message m = handler.obtainMessage();
		m.what = what;
		m.obj = obj;
		m.sendToTarget();
	}

	public void sendMessageObjArg(int what, Object obj, int arg) {
		Message m = handler.obtainMessage();
		m.what = what;
		m.obj = obj;
		m.arg1 = arg;
		m.sendToTarget();
	}
}
