/*
 * Builds the "more" tab screen. It inflates a list of rows and makes this fragment their click
 * handler. On view creation it sends two JSON requests through the shared dispatcher: one for
 * version info and one for a list of web pages. onResponse forwards only successful responses as
 * posted events, and onEvent stores the results in fields and updates the version label. Clicks
 * read those stored fields, so the agreement row, the activity-center row and the update dialog do
 * nothing until the matching response has been handled.
 */
package com.brinofen.jyq.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinofen.common.IdSequence;
import com.brinofen.common.RequestDispatcher;
import com.brinofen.jyq.activity.AboutActivity;
import com.brinofen.jyq.activity.BaseActivity;
import com.brinofen.jyq.activity.CustomerServiceActivity;
import com.brinofen.jyq.activity.WebActivity;
import com.brinofen.jyq.activity.downloadapp.DownLoadAppUpdateService;
import com.brinofen.jyq.bean.req.BaseReq;
import com.brinofen.jyq.bean.req.BaseReqData;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.bean.resp.H5ListResp;
import com.brinofen.jyq.bean.resp.VersionResp;
import com.brinofen.jyq.cache.AppConfig;
import com.symdata.jyq.R;

public class MoreFragment extends BaseTabFragment {
	private LinearLayout activityCenterLayout;
	private LinearLayout customerServiceLayout;
	private LinearLayout shareLayout;
	private LinearLayout checkUpdateLayout;
	private LinearLayout encourageLayout;
	private LinearLayout serviceAgreementLayout;
	private LinearLayout aboutLayout;
	private TextView checkMsgView;
	private View gotoVersionView;
	/**
	 * Stays null until an MSG_H5_LIST_RESULT event sets it, and taps on the matching row are
	 * ignored while it is null.
	 */
	private String activityCenterUrl = null;
	private String serviceAgreementUrl = null;
	private final static String ALREADY_LATEST_TEXT = "已是最新版本";
	private final static String HAS_NEW_VERSION_TEXT = "有新版本";
	/**
	 * These codes are compared with VersionResp.getVersionType(). "0" shows the up-to-date label,
	 * while "1" and "2" are handled identically here: both show the new-version label and the
	 * update prompt.
	 */
	private final static String VERSION_TYPE_NONE = "0";
	private final static String VERSION_TYPE_NORMAL = "1";
	private final static String VERSION_TYPE_FORCED = "2";
	/**
	 * Each id is taken from the shared counter when the class loads, so the two ids differ from
	 * each other; onEvent compares them with the incoming event id.
	 */
	private static final int MSG_VERSION_RESULT = IdSequence.nextId++;
	private static final int MSG_H5_LIST_RESULT = IdSequence.nextId++;
	/**
	 * Set from each version event, including null. It is read by the update-row click and by
	 * UpdateClickListener for the download URL.
	 */
	VersionResp latestVersion = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, no layout params from the container are applied to the inflated
		// root.
		View v = inflater.inflate(R.layout.jyq_fragment_more, null);
		initViews(v);
		bindListeners();
		// Both requests are sent every time the view is created, and their results arrive later
		// through onResponse.
		requestVersion();
		requestH5Items();
		return v;
	}

	@Override
	public void initViews(View v) {
		activityCenterLayout = (LinearLayout) v
				.findViewById(R.id.linearActivityCenter);
		customerServiceLayout = (LinearLayout) v
				.findViewById(R.id.linearCustomerService);

		shareLayout = (LinearLayout) v.findViewById(R.id.linearShare);

		checkUpdateLayout = (LinearLayout) v
				.findViewById(R.id.linearCheckUpData);
		encourageLayout = (LinearLayout) v.findViewById(R.id.linearEncourage);
		serviceAgreementLayout = (LinearLayout) v.findViewById(R.id.linearServiceAgreement);
		aboutLayout = (LinearLayout) v.findViewById(R.id.linearAbout);
		checkMsgView = (TextView) v.findViewById(R.id.textViewCheckMsg);
		gotoVersionView = v.findViewById(R.id.viewGotoVer);
	}

	@Override
	public void bindListeners() {
		checkUpdateLayout.setOnClickListener(this);
		encourageLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		serviceAgreementLayout.setOnClickListener(this);
		activityCenterLayout.setOnClickListener(this);
		customerServiceLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		if(v == serviceAgreementLayout) {
			if(serviceAgreementUrl != null) {
				Intent it = new Intent(getActivity(), WebActivity.class);
				it.putExtra("url", serviceAgreementUrl);
				startActivity(it);
			}
		} else if(v == customerServiceLayout) {
			startActivity(new Intent(getActivity(), CustomerServiceActivity.class));
		} else if(v == activityCenterLayout) {
			if(activityCenterUrl != null) {
				Intent it = new Intent(getActivity(), WebActivity.class);
				it.putExtra("url", activityCenterUrl);
				startActivity(it);
			}
		} else if(v == checkUpdateLayout) {
			// The dialog opens only for type "1" or "2". A null value (no successful response
			// yet), type "0" or any other code makes the tap do nothing.
			if(latestVersion != null && !latestVersion.getVersionType().equals(VERSION_TYPE_NONE)) {
				if (latestVersion.getVersionType().equals(VERSION_TYPE_NORMAL) || latestVersion.getVersionType().equals(VERSION_TYPE_FORCED)) {
					((BaseActivity) getActivity()).showDefaultConfirmDialog(getString(R.string.jyq_err_title_error), latestVersion.getVersionMessage(),
							"取消", null, "更新", new UpdateClickListener());
				}
			}
		} else if(v == encourageLayout) {
			((BaseActivity) getActivity()).encourage();
		} else if(v == shareLayout) {
			((BaseActivity) getActivity()).showShare(getString(R.string.jyq_info_share_title), getString(R.string.jyq_info_share_content),
                  "https://www.app.example", "");
		} else if(v == aboutLayout) {
			startActivity(new Intent(getActivity(), AboutActivity.class));
		}
	}

	/**
	 * Scales dp by display density and adds 0.5 before truncating, which rounds to the nearest
	 * pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
	 */
	public static int dipToPx(final Context context, final float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public void onEvent(int what, Object... o) {
		if (what == MSG_VERSION_RESULT) {
			// o[0] is the response posted from onResponse, cast to VersionResp. A type code other
			// than the three known ones leaves the label unchanged.
			latestVersion = (VersionResp) o[0];
			if(latestVersion != null) {
				if(latestVersion.getVersionType().equals(VERSION_TYPE_NONE)) {
					checkMsgView.setText(ALREADY_LATEST_TEXT);
					checkMsgView.setTextColor(checkMsgView.getResources().getColor(R.color.jyq_second_text_color));
					gotoVersionView.setVisibility(View.GONE);
				} else if(latestVersion.getVersionType().equals(VERSION_TYPE_NORMAL) || latestVersion.getVersionType().equals(VERSION_TYPE_FORCED)) {
					checkMsgView.setText(HAS_NEW_VERSION_TEXT);
					checkMsgView.setTextColor(checkMsgView.getResources().getColor(R.color.jyq_title_bg_color));
					gotoVersionView.setVisibility(View.VISIBLE);
				}
			}
		} else if(what == MSG_H5_LIST_RESULT) {
			H5ListResp resp = (H5ListResp) o[0];
			if(resp != null && resp.getH5List() != null && resp.getH5List().size() > 0) {
				// type "10" is the service agreement page, "01" the activity center page
				for (int i = 0; i < resp.getH5List().size(); i++) {
					if("10".equals(resp.getH5List().get(i).getType())) {
						serviceAgreementUrl = resp.getH5List().get(i).getUrl();
					} else if("01".equals(resp.getH5List().get(i).getType())) {
						activityCenterUrl = resp.getH5List().get(i).getUrl();
					}
				}
			}
		}
	}

	public void requestVersion() {
		BaseReqData reqData = new BaseReqData();
		BaseReq req = new BaseReq(AppConfig.versionEndpoint, reqData);
		RequestDispatcher.getInstance().newJsonRequest(getActivity(), req, this);
	}

	private void requestH5Items() {
		BaseReqData reqData = new BaseReqData();
		BaseReq req = new BaseReq(AppConfig.h5ListEndpoint, reqData);
		RequestDispatcher.getInstance().newJsonRequest(getActivity(), req, this);
	}

	@Override
	public boolean onResponse(BaseResp resp) {
		boolean isDownLoadApp = false;

		// Responses are routed by comparing their key with the endpoint used to build the request.
		// Failed responses post nothing, so the stored fields keep their earlier values.
		if (resp.getKey().equals(AppConfig.versionEndpoint)) {
			if(resp.isOk()) {
				postEvent(MSG_VERSION_RESULT, resp);
			}
		}
		else if(resp.getKey().equals(AppConfig.h5ListEndpoint)) {
			if(resp.isOk()) {
				postEvent(MSG_H5_LIST_RESULT, resp);
			}
		}

		// Nothing assigns isDownLoadApp after its declaration, so the method returns false for
		// every response.
		return isDownLoadApp;
	}

	/**
	 * Runs from the dialog's confirm button and starts the download service with the app name and
	 * URL. latestVersion is non-null here because the dialog opens only after onClick checks it.
	 */
	private class UpdateClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent it = new Intent(getActivity(), DownLoadAppUpdateService.class);
			it.putExtra("Key_App_Name", getString(R.string.app_name));
			it.putExtra("Key_Down_Url", latestVersion.getVersionUrl());
			getActivity().startService(it);
		}
	}

}
