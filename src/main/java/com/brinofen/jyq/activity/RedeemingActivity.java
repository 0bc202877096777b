/*
 * Redeems one bought product, which arrives as the "item" extra. onCreate copies the product's
 * order, product and card fields, fills in the bank name, the card tail and a locked amount, and
 * then loads the user profile. When the profile arrives it is stored in userInfo, and the
 * MSG_USER_INFO_LOADED event shows the payment-password row if the profile flag is "0". The user
 * picks a province and city in SelectAreaActivity, whose "prov" and "city" extras fill the area
 * codes. requestRedeem checks area, order status and profile before sending, and onEvent reports
 * the returned status and closes with RESULT_OK.
 */
package com.brinofen.jyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brinofen.common.AmountValidator;
import com.brinofen.common.CryptoUtil;
import com.brinofen.common.IdSequence;
import com.brinofen.common.RequestDispatcher;
import com.brinofen.common.StringUtils;
import com.brinofen.jyq.bean.req.BaseReq;
import com.brinofen.jyq.bean.req.BaseReqData;
import com.brinofen.jyq.bean.req.RedeemingReqData;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.bean.resp.RedeemingResp;
import com.brinofen.jyq.bean.resp.UserinfoResp;
import com.brinofen.jyq.bean.vo.AreaItem;
import com.brinofen.jyq.bean.vo.BuiedProdItem;
import com.brinofen.jyq.cache.AppConfig;
import com.brinofen.jyq.cache.DataKeeper;
import com.symdata.jyq.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 赎回界面
 */
public class RedeemingActivity extends BaseActivity {

	/**
	 * Each message and request id takes the next value of a shared counter when the class loads,
	 * so ids drawn this way do not collide.
	 */
	public static final int MSG_USER_INFO_LOADED = IdSequence.nextId++;

	private static final int REQ_SELECT_AREA = IdSequence.nextId++;

	private static final int MSG_REDEEM_DONE = IdSequence.nextId++;

	private static final int MSG_QUERY_USER = IdSequence.nextId++;

	private static final int MSG_FINISH = IdSequence.nextId++;

	/**
	 * 银行名称
	 */
	private String bankName;

	/**
	 * 银行代码
	 */
	private String bankCode;

	/**
	 * 银行卡号
	 */
	private String cardNo;

	/**
	 * 支付密码
	 */
	private EditText passEdit;

	/**
	 *  该条专属定期申购订单流水号
	 */
	private String buyOrderNo;

	/**
	 * 产品编码
	 */
	private String prodId;

	/**
	 * 产品所属期次
	 */
	private String prodOwner;

	/**
	 * 所属省份名称
	 */
	private String provName;

	/**
	 * 所属省份代码
	 */
	private String provCd;

	/**
	 * 所属城市名称
	 */
	private String cityName;

	/**
	 * 所属城市代码
	 */
	private String cityCd;

	/**
	 * Null until the profile request succeeds; requestRedeem returns without any message while it
	 * is null.
	 */
	private UserinfoResp userInfo;

	/**
	 * The product being redeemed. onCreate finishes the screen when the extra is missing, and
	 * later methods still check it for null.
	 */
	private BuiedProdItem buiedProd;

	private TextView bankNameText;

	private TextView cardNumText;

	private EditText amountEdit;

	private TextView provCityText;

	private EditText branchNameEdit;

	/**
	 * 赎回申请
	 * （确认按钮）
	 */
	private View redeemButton;

	private String productName;

	/**
	 * 省市
	 */
	private View provCityView;


	/**
	 * Shows full-screen loading tagged with MSG_QUERY_USER; the reply returns through onResponse
	 * under the user-info endpoint key.
	 */
	public void requestUserInfo() {
		postFullLoading(true, MSG_QUERY_USER);

		BaseReq req = new BaseReq(AppConfig.userinfoEndpoint, new BaseReqData());
		RequestDispatcher.getInstance().newJsonRequest(this, req, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyq_activity_redeeming);

		buiedProd = (BuiedProdItem) getIntent().getSerializableExtra("item");
		// Without the item there is nothing to redeem, so the early return skips view setup and
		// the profile request.
		if (buiedProd == null) {
			postText(getString(R.string.jyq_err_redeeming_info_err));
			finish();

			return;
		}
		bankName = buiedProd.getBankName();
		bankCode = buiedProd.getBankCode();
		cardNo = buiedProd.getCardNo();
		buyOrderNo = buiedProd.getBuyOrderNo();
		prodId = buiedProd.getProdId();
		prodOwner = buiedProd.getProdOwner();

		initViews();
		setListeners();
		showRedeemInfo();
		requestUserInfo();
	}

	@Override
	public void initViews() {
		passEdit = (EditText) findViewById(R.id.edittextPass);
		redeemButton = findViewById(R.id.buttonRedeeming);
        bankNameText = (TextView) findViewById(R.id.textViewBankName);
		cardNumText = (TextView) findViewById(R.id.textViewBankCardNum);
		amountEdit = (EditText) findViewById(R.id.edittextAmount);
		provCityView = findViewById(R.id.viewSelectProvCityName);
		provCityText = (TextView) findViewById(R.id.textViewProvCity);
		branchNameEdit = (EditText) findViewById(R.id.editTextBranchBankName);

	}

	public void showRedeemInfo() {
		if (buiedProd != null) {
			bankNameText.setText(buiedProd.getBankName());
			cardNumText.setText("(尾号" + AppConfig.lastFourDigits(buiedProd.getCardNo()) + ")");
			// With no total sale amount the principal is shown first; the try below then
			// overwrites it whenever both amount strings parse.
			if (buiedProd.getTotalSaleAmt() == null) {
				amountEdit.setText(buiedProd.getBuyAmt());
			}
			// A parse failure, or a null income, throws and is caught here, which leaves whatever
			// text was set above.
			try {
				// Example: buy amount "1000" and income "12.345" give 1012.345, which HALF_DOWN at
				// two places turns into 1012.34 because an exact half rounds down; dividing by 1
				// only sets the scale.
				BigDecimal amt = new BigDecimal(buiedProd.getBuyAmt()).add(new BigDecimal(buiedProd.getTotalIncome()));//赋值本息
				amt = amt.divide(new BigDecimal(1), 2, RoundingMode.HALF_DOWN);
				amountEdit.setText(amt.toString());
			} catch (Exception e) {

			}
			// The user never types the amount; it is display only.
			amountEdit.setEnabled(false);
		}
	}

	public void requestRedeem() {
		if (buiedProd == null) {
			return;
		}
		// The checks run in a fixed order and each stops with a message: area first, then the
		// order back status must be exactly "1", then the profile must be loaded (that last check
		// is silent).
		if (provCd == null || cityCd == null) {
			postText(
					getString(R.string.jyq_err_redeeming_select_prov_and_city));
			return;
		}

		if (!"1".equals(buiedProd.getOrderBackStatus())) {
			postText(getString(R.string.jyq_err_redeeming_order_status_err));
			return;
		}

		if (userInfo == null) {
			return;
		}

		RedeemingReqData data = new RedeemingReqData();

		/*******支付密码 开始****/
		if ("0".equals(userInfo.getPayPwdFlg())) {
			// The password is required only when the profile flag is "0". It must be non-empty and
			// validatePassword must return 0 before its bytes are encrypted into the request.
			String pass = getInputText(passEdit);
			if (StringUtils.isEmpty(pass)) {
				postText(getString(R.string.jyq_err_redeeming_pass_is_null));
				return;
			}
			if (AmountValidator.validatePassword(pass) != 0) {
				postText(getString(R.string.jyq_err_redeeming_pass_err));
				return;
			}
			data.setPayPwd(CryptoUtil.encrypt(pass.getBytes()));//支付密码
		}
		/*******支付密码 结束****/

		/*******开户支行 开始****/
		String branchName = getInputText(branchNameEdit);
		// An empty branch name is left out of the request rather than sent blank.
		if (!StringUtils.isEmpty(branchName)) {
			data.setBranchName(branchName);//开户支行
		}
		/*******开户支行 结束****/

		postLoading(false, 0);
		data.setProdId(prodId);//产品编号
		data.setProdOwner(prodOwner);//产品所属期次
		data.setBuyOrderNo(buyOrderNo);//申购专属定期订单流水号
		data.setCardNo(buiedProd.getCardNo());//银行卡号
		data.setProvCd(provCd);//省份代码
		data.setProvName(provName);//省份名称
		data.setCityCd(cityCd);//城市代码
		data.setCityName(cityName);//城市名称

		// The endpoint also serves as the response key, so onResponse can tell this reply from the
		// user-info one.
		BaseReq req = new BaseReq(AppConfig.redeemingEndpoint, data);
		postLoading(false, 0);
		RequestDispatcher.getInstance().newJsonRequest(this, req, this);
	}

	@Override
	public void setListeners() {
		setBackListener();
		redeemButton.setOnClickListener(this);
		provCityView.setOnClickListener(this);
	}


	@Override
	public void onEvent(int which, Object... params) {
		if (MSG_REDEEM_DONE == which) {
			RedeemingResp redResp = (RedeemingResp) params[0];
			// The assets page is marked for a refresh after every redeem result, whether it failed, succeeded
			// or is unconfirmed.
			AppConfig.propertyNeedsRefresh = true;
			// Statuses "0" and "1" each get their own message and any other value gets the
			// unconfirmed message; all three paths return RESULT_OK and close the screen.
			if ("0".equals(redResp.getStatus())) {
				postText(getString(R.string.jyq_err_redeeming_failed));
				setResult(RESULT_OK);
				finish();
			} else if ("1".equals(redResp.getStatus())) {
				postText(getString(R.string.jyq_err_redeeming_success));
				setResult(RESULT_OK);
				finish();
			} else {
				postText(getString(R.string.jyq_err_redeeming_not_confirm));
				setResult(RESULT_OK);
				finish();
			}

		} else if (MSG_USER_INFO_LOADED == which) {
			// Reads userInfo, which onResponse sets just before posting this event.
			if ("0".equals(userInfo.getPayPwdFlg())) {
				findViewById(R.id.viewEdittextPass).setVisibility(View.VISIBLE);
				findViewById(R.id.lineEdittextPass).setVisibility(View.VISIBLE);
			}
		} else if (MSG_FINISH == which) {
			finish();
		} else if (MSG_QUERY_USER == which) {
			// MSG_QUERY_USER tags the profile loading, and this event closes the screen the same
			// way MSG_FINISH does.
			finish();
		}
	}

	@Override
	public void onClick(View v) {

		if (redeemButton == v) {

			requestRedeem();

		} else if (provCityView == v) {

			Intent i = new Intent(RedeemingActivity.this, SelectAreaActivity.class);
			// The picked area comes back in onActivityResult under REQ_SELECT_AREA.
			startActivityForResult(i, REQ_SELECT_AREA);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both extras are read and used without a null check, so the picker must return "city" and
		// "prov" together, as SelectAreaActivity does at province level.
		if (resultCode == RESULT_OK && data != null) {
			AreaItem cityArea = (AreaItem) data.getSerializableExtra("city");
			AreaItem provArea = (AreaItem) data.getSerializableExtra("prov");
			if (buiedProd == null) {
				return;
			}
			if (requestCode == REQ_SELECT_AREA) {
				cityCd = cityArea.getAreaCd();
				cityName = cityArea.getAreaName();
				provCd = provArea.getAreaCd();
				provName = provArea.getAreaName();
				// Displayed as "province,city".
				provCityText.setText(provName + "," + cityName);
			}
		}
	}

	@Override
	public boolean onResponse(BaseResp resp) {

		if (resp.getKey().equals(AppConfig.redeemingEndpoint)) {
			// The loading state is cleared for either outcome. An error shows the server's message
			// and falls back to a generic failure text.
			resetState();

			if (resp.isOk()) {
				postEvent(MSG_REDEEM_DONE, resp);
			} else {
				if (!StringUtils.isEmpty(resp.getRspInf())) {
					postText(resp.getRspInf());
				} else {
					postText(getString(R.string.jyq_err_redeeming_failed));
				}
			}
		} else if (resp.getKey().equals(AppConfig.userinfoEndpoint)) {
			if (resp.isOk()) {
				resetState();
				// The profile is kept on the screen, shared through AppConfig and persisted by
				// DataKeeper before the event updates the UI.
				userInfo = (UserinfoResp) resp;
				AppConfig.userinfoResp = userInfo;
				DataKeeper.saveUserinfo(this);

				postEvent(MSG_USER_INFO_LOADED);
			} else {
				if (!StringUtils.isEmpty(resp.getRspInf())) {
					// A failed profile query shows the error tagged with MSG_FINISH, which onEvent
					// maps to finish().
					postErrorData(true, MSG_FINISH, 0, resp.getRspInf());
				} else {
					postErrorData(true, MSG_FINISH, 0, getString(R.string.jyq_err_redeeming_query_user_err));
				}
			}
		}
		return false;
	}
}
