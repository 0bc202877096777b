/*
 * Shows the signed-in user's account details and routes taps to screens that verify identity, set
 * login or payment passwords, reset the lock and list bank cards. Data moves one way: queryAccount
 * sends the user-info request, and onResponse turns the reply into an event with postEvent.
 * onEvent then fills the views and caches the reply in userInfo, which every row tap except the
 * lock row needs before it navigates. Screens launched for a result trigger a fresh query when
 * they return RESULT_OK, and the lock-password label is re-read from UserPrefs on every resume. A
 * successful logout reply clears the session and finishes with PropertyFragment.RESULT_LOGOUT.
 */
package com.brinofen.jyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinofen.common.IdSequence;
import com.brinofen.common.JsonRequestTask;
import com.brinofen.common.Logger;
import com.brinofen.common.RequestDispatcher;
import com.brinofen.common.ResponseListener;
import com.brinofen.common.StringUtils;
import com.brinofen.jyq.activity.lock.LockSetupActivity;
import com.brinofen.jyq.activity.lock.UserPrefs;
import com.brinofen.jyq.bean.req.BaseReq;
import com.brinofen.jyq.bean.req.BaseReqData;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.bean.resp.UserinfoResp;
import com.brinofen.jyq.cache.AppConfig;
import com.brinofen.jyq.fragment.PropertyFragment;
import com.symdata.jyq.R;

public class AccountDetailsActivity extends BaseActivity implements View.OnClickListener, ResponseListener {

	private View userNoArrow;
	private View userNameArrow;
	private TextView userNameText;
	private TextView userNoText;
	private TextView mobileText;
	private TextView bankInfoText;
	private TextView loginPassText;
	private TextView lockPassText;
	private TextView payPassText;
	private Button logoutButton;
	private LinearLayout userNameLayout;
	private LinearLayout userNoLayout;
	private LinearLayout mobileLayout;
	private LinearLayout bankInfoLayout;
	private LinearLayout loginPassLayout;
	private LinearLayout payPassLayout;
	private LinearLayout lockPassLayout;
	/**
	 * Latest successful user-info reply; null until the first query succeeds, and the name, ID,
	 * password and bank rows do nothing while it is null.
	 */
	private UserinfoResp userInfo;
	/**
	 * Values of the login and payment password flags: "0" means set and "1" means not set; any
	 * other value, or null, leaves the label unchanged.
	 */
	private static final String FLAG_UNSET = "1";
	private static final String FLAG_SET = "0";
	/**
	 * Each code takes the next value of the shared IdSequence counter during class initialisation,
	 * so the codes in this class all differ from each other.
	 */
	private static final int CODE_QUERY_ACCOUNT = IdSequence.nextId++;
	private static final int CODE_LOGOUT = IdSequence.nextId++;
	private static final int CODE_RELOAD = IdSequence.nextId++;
	public static final int REQUEST_VERIFICATION = IdSequence.nextId++;
	public static final int REQUEST_LOGIN_PASS = IdSequence.nextId++;
	public static final int REQUEST_PAY_PASS = IdSequence.nextId++;
	public static final int REQUEST_LOCK_SETUP = IdSequence.nextId++;
	public static final int REQUEST_REFRESH = IdSequence.nextId++;
	public static final int REQUEST_LOCK_CHECK = IdSequence.nextId++;
	public static final int CODE_REFRESH_LOCK_STATUS = IdSequence.nextId++;
	public static final int CODE_FINISH = IdSequence.nextId++;
	/**
	 * Request returned by the most recent user-info query, kept so queryAccount can cancel it
	 * before it sends another.
	 */
	JsonRequestTask pendingQuery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyq_activity_account_details);
		initViews();
		setListeners();
		queryAccount();
	}

	@Override
	public void initViews() {
		userNoArrow = findViewById(R.id.viewArrawUserNo);
		userNameArrow = findViewById(R.id.viewArrawUserName);
		userNameText = (TextView) findViewById(R.id.textViewUserName);
		userNoText = (TextView) findViewById(R.id.textViewUserNo);
		mobileText = (TextView) findViewById(R.id.textViewMobileNo);
		bankInfoText = (TextView) findViewById(R.id.textViewBankMsg);
		loginPassText = (TextView) findViewById(R.id.textViewSetLoginPass);
		lockPassText = (TextView) findViewById(R.id.textViewSetLockPass);
		payPassText = (TextView) findViewById(R.id.textViewSetPayPass);
		logoutButton = (Button) findViewById(R.id.buttonLogOut);
		userNameLayout = (LinearLayout) findViewById(R.id.linearLayoutUserName);
		userNoLayout = (LinearLayout) findViewById(R.id.linearLayoutUserNo);
		mobileLayout = (LinearLayout) findViewById(R.id.linearLayoutMobileNo);
		bankInfoLayout = (LinearLayout) findViewById(R.id.linearLayoutBankMsg);
		loginPassLayout = (LinearLayout) findViewById(R.id.linearLayoutSetLoginPass);
		payPassLayout = (LinearLayout) findViewById(R.id.linearLayoutSetPayPass);
		lockPassLayout = (LinearLayout) findViewById(R.id.linearLayoutSetLockPass);
	}

	@Override
	public void onClick(View v) {
		if (v == logoutButton) {
			// Only shows the confirmation; what happens on confirm is left to
			// AccountDetailsClickListener.
			showDefaultConfirmDialog(getString(R.string.jyq_err_title_error),
					getString(R.string.jyq_err_logout_error), "取消",
					null, "退出",
					new AccountDetailsClickListener(this));
		} else if (v == userNoLayout || v == userNameLayout) {
			if (userInfo == null)
				return;
			// A null certification flag or "2" keeps the verification screen closed; onEvent hides
			// the arrows on these rows in the same case.
			if (userInfo.getIsCertificationFlg() == null
					|| userInfo.getIsCertificationFlg().equals("2"))
				return;
			Intent intent = new Intent(this, VerificationStatusActivity.class);
			startActivityForResult(intent, REQUEST_VERIFICATION);
		} else if (v == loginPassLayout) {
			if (userInfo != null) {
				Intent intent = new Intent(this, SetLoginPassActivity.class);
				intent.putExtra("mobileNo", userInfo.getMblNo());
				startActivityForResult(intent, REQUEST_LOGIN_PASS);
			}
		} else if (v == payPassLayout) {
			if (userInfo != null) {
				Intent intent = new Intent(this, SetPayPassActivity.class);
				intent.putExtra("mobileNo", userInfo.getMblNo());
				startActivityForResult(intent, REQUEST_PAY_PASS);
			}
		} else if (v == lockPassLayout) {
			Intent intent = new Intent(this, ReSetLockActivity.class);
			startActivity(intent);
		} else if (v == bankInfoLayout) {
			if (userInfo != null) {
				// A count of "0" shows a toast instead of opening BankCardInfoActivity, which
				// otherwise receives the whole reply and isJustShow set to true.
				if (userInfo.getTotalCardCount().equals("0")) {
					postText("暂无银行卡！");
				} else {
					Intent intent = new Intent(this,
							BankCardInfoActivity.class);
					intent.putExtra("userinfoResp", userInfo);
					intent.putExtra("isJustShow", true);
					startActivity(intent);
				}
			}
		}
	}

	@Override
	public void setListeners() {
		logoutButton.setOnClickListener(this);
		userNoLayout.setOnClickListener(this);
		userNameLayout.setOnClickListener(this);
		loginPassLayout.setOnClickListener(this);
		payPassLayout.setOnClickListener(this);
		lockPassLayout.setOnClickListener(this);
		bankInfoLayout.setOnClickListener(this);
		setBackListener();
	}

	@Override
	public void onEvent(int what, Object... para) {
		// Network replies and reload or close requests all arrive here through postEvent; each
		// branch handles one code.
		if (what == CODE_QUERY_ACCOUNT) {
			userInfo = (UserinfoResp) para[0];
			if (userInfo != null) {
				if (userInfo.getIsCertificationFlg() == null
						|| userInfo.getIsCertificationFlg().equals("2")) {
					userNameArrow.setVisibility(View.GONE);
					userNoArrow.setVisibility(View.GONE);
				}
				// Name and ID number both fall back to the unverified text when the reply has them
				// null or empty.
				String userName = "未认证";
				if (userInfo.getUserRealName() != null
						&& !userInfo.getUserRealName().equals("")) {
					// Masks the first character of the real name: "ABC" has length 3, so
					// substring(1, 3) gives "BC" and the label shows "*BC".
					int count = userInfo.getUserRealName().length();
					userName = "*"
							+ userInfo.getUserRealName().substring(1, count);
					userNameText.setText(userName);
				} else {
					userNameText.setText(userName);
				}
				String userNo = "未认证";
				if (userInfo.getUserIdNum() != null
						&& !userInfo.getUserIdNum().equals("")) {
					userNo = StringUtils.maskIdNumber(userInfo.getUserIdNum());
					userNoText.setText(userNo);
				} else {
					userNoText.setText(userNo);
				}
				String mobileNo = StringUtils.maskMobileNo(userInfo.getMblNo());
				mobileText.setText(mobileNo);
				bankInfoText
						.setText(new StringBuilder(String.valueOf(userInfo
								.getTotalCardCount())).append("张")
								.toString());
				if (userInfo.getLoginPwdFlg() != null
						&& userInfo.getLoginPwdFlg().equals(FLAG_SET)) {
					loginPassText.setText("已设置");
				} else if (userInfo.getLoginPwdFlg() != null
						&& userInfo.getLoginPwdFlg().equals(FLAG_UNSET)) {
					loginPassText.setText("还未设置");
				}
				if (userInfo.getPayPwdFlg() != null
						&& userInfo.getPayPwdFlg().equals(FLAG_SET)) {
					payPassText.setText("已设置");
				} else if (userInfo.getPayPwdFlg() != null
						&& userInfo.getPayPwdFlg().equals(FLAG_UNSET)) {
					payPassText.setText("还未设置");
				}
				// The lock password is stored locally in UserPrefs rather than in the reply, so
				// its label depends only on whether a stored value exists.
				if (UserPrefs.getLockPass(this) != null) {
					lockPassText.setText("已设置");
				} else {
					lockPassText.setText("还未设置");
				}
			}
		} else if (what == CODE_REFRESH_LOCK_STATUS) {
			if (UserPrefs.getLockPass(this) != null) {
				lockPassText.setText("已设置");
			} else {
				lockPassText.setText("还未设置");
			}
		} else if (what == CODE_RELOAD) {
			queryAccount();
		} else if (what == CODE_FINISH) {
			finish();
		} else if (what == CODE_LOGOUT) {
			// Clears the local session, then reports PropertyFragment.RESULT_LOGOUT to the
			// launching screen before closing.
			clearSession(this);
			setResult(PropertyFragment.RESULT_LOGOUT);
			finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_VERIFICATION) {
			// Screens that changed account data trigger a fresh query.
			if (resultCode == RESULT_OK) {
				Logger.log("身份信息验证成功!");
				queryAccount();
			}
		} else if (requestCode == AccountDetailsActivity.REQUEST_LOGIN_PASS) {
			if (resultCode == RESULT_OK) {
				Logger.log("登录密码设置成功！");
				queryAccount();
			}
		} else if (requestCode == AccountDetailsActivity.REQUEST_PAY_PASS) {
			if (resultCode == RESULT_OK) {
				Logger.log("交易密码设置成功！");
				queryAccount();
			}
		} else if (requestCode == AccountDetailsActivity.REQUEST_LOCK_SETUP) {
			// A successful return for REQUEST_LOCK_SETUP opens LockSetupActivity as a follow-up
			// screen without waiting for its result.
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent(this, LockSetupActivity.class);
				startActivity(intent);
			}
		} else if (requestCode == AccountDetailsActivity.REQUEST_REFRESH) {
			// REQUEST_REFRESH only re-reads the lock label through the event queue; it does not
			// query the server again.
			if (resultCode == RESULT_OK) {
				postEvent(CODE_REFRESH_LOCK_STATUS);
			}
		} else if (requestCode == AccountDetailsActivity.REQUEST_LOCK_CHECK) {
			// lockVerified is inherited state and must be true along with RESULT_OK; a stored lock
			// then clears the label text, and no stored lock shows the not-set text.
			if (resultCode == RESULT_OK && lockVerified) {
				if (UserPrefs.getLockPass(this) != null) {
					lockPassText.setText("");
				} else {
					lockPassText.setText("还未设置");
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// ReSetLockActivity is started without a result, so this refresh is what updates the lock
		// label after the user returns from it.
		postEvent(CODE_REFRESH_LOCK_STATUS);
	}

	public void queryAccount() {
		// Cancels the previous pending query before a new request is stored in
		// pendingQuery, which always holds the latest query.
		cancelRequest(pendingQuery);
		// Shows the full-screen loading state; the success path in onResponse calls resetState
		// before it posts the result.
		postFullLoading(false, 0);
		BaseReqData req = new BaseReqData();
		BaseReq breq = new BaseReq(AppConfig.userinfoEndpoint, req);
		pendingQuery = RequestDispatcher.getInstance().newJsonRequest(this,
				breq, this);
	}

	/**
	 * The logout request is not stored, so it cannot be cancelled through pendingQuery.
	 */
	public void requestLogout() {
		postLoading(false, 0);
		BaseReqData req = new BaseReqData();
		BaseReq breq = new BaseReq(AppConfig.logoutEndpoint, req);
		RequestDispatcher.getInstance().newJsonRequest(this, breq, this);
	}

	@Override
	public boolean onResponse(BaseResp resp) {
		// Both endpoints are checked independently by key, and the method returns false in every
		// case.
		if (resp.getKey().equals(AppConfig.userinfoEndpoint)) {
			if (resp.isOk()) {
				resetState();
				postEvent(CODE_QUERY_ACCOUNT, resp);
			} else {
				// Prefers the server's message and falls back to a local string when that message
				// is empty.
				if (!StringUtils.isEmpty(resp.getRspInf())) {
					postErrorData(true, CODE_FINISH, CODE_RELOAD, resp.getRspInf());
				} else {
					postErrorData(true, CODE_FINISH, CODE_RELOAD,
							getString(R.string.jyq_err_account_details_query_error));
				}
			}
		}
		if (resp.getKey().equals(AppConfig.logoutEndpoint)) {
			// resetState runs for the logout reply whether or not it succeeded; a failure shows
			// the server message as a toast.
			resetState();
			if (resp.isOk()) {
				postEvent(CODE_LOGOUT);
			} else {
				postText(resp.getRspInf());
			}
		}
		return false;
	}

}
