/*
 * Runs the purchase-and-pay flow for one product. A tap on buy checks the pay password and the
 * agreement, then sends a buy-order request. Its response stores the new order number and posts
 * msgSubmitPayment, whose handler sends the pay-order request with the chosen bank card. That
 * response's post URL and data are wrapped in a self-submitting HTML form and opened in
 * WebActivity. When that page returns, the order status is queried, and either a confirmation
 * dialog or the transaction records page follows. Results arrive in onResponse and are handed on
 * through postEvent to onEvent, so orderNo, the bank card fields and agreed are state shared
 * across these steps.
 */
package com.brinofen.jyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brinofen.common.CryptoUtil;
import com.brinofen.common.IdSequence;
import com.brinofen.common.JsonRequestTask;
import com.brinofen.common.RequestDispatcher;
import com.brinofen.common.StringUtils;
import com.brinofen.jyq.bean.req.BaseReq;
import com.brinofen.jyq.bean.req.BaseReqData;
import com.brinofen.jyq.bean.req.BuyprodReqData;
import com.brinofen.jyq.bean.req.PayorderReqData;
import com.brinofen.jyq.bean.req.QueryOrderStatusReqData;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.bean.resp.BuyprodResp;
import com.brinofen.jyq.bean.resp.H5ListResp;
import com.brinofen.jyq.bean.resp.PayorderResp;
import com.brinofen.jyq.bean.resp.ProdDetailResp;
import com.brinofen.jyq.bean.resp.QueryOrderStatusResp;
import com.brinofen.jyq.bean.resp.UserinfoResp;
import com.brinofen.jyq.bean.vo.BankCardInfoItem;
import com.brinofen.jyq.cache.AppConfig;
import com.symdata.jyq.R;

// 支付页面
public class PayForProductActivity extends BaseActivity {
	/**
	 * Each id takes the next value of the shared IdSequence counter when the class loads, so the
	 * event and request codes here differ from one another.
	 */
	public final static int msgReserved = IdSequence.nextId++;	
	private final static int msgPayOrderDone = IdSequence.nextId++; // 支付渠道地址
	private final static int msgH5ListLoaded = IdSequence.nextId++; // 查询协议的地址
	private final static int requestPayWebPage = IdSequence.nextId++; // 支付的webUrl
	public final static int requestBankCard = IdSequence.nextId++;
	public final static int msgUnusedStep = IdSequence.nextId++; // 未用
	public final static int msgBuyProdOrderCreate = IdSequence.nextId++; // 支付下单
	public final static int msgShowPaySuccess = IdSequence.nextId++; // 支付成功
	public final static int msgOpenTransactionRecords = IdSequence.nextId++;
	public final static int msgSubmitPayment = IdSequence.nextId++;
	/**
	 * Read from the launching intent, then replaced by the number from the buy-order response
	 * before the pay-order request reads it.
	 */
	private String orderNo; // 订单号码

	private BuyprodReqData buyprodReqData;
	private UserinfoResp userinfoResp;
	private ProdDetailResp prodDetailResp;
	private View bankCardSelectView;
	private TextView incomeMoneyView;
	private TextView buyMoneyView;
	private EditText payPasswordEdit;
	private TextView bankNameView;
	private TextView bankCardNumView;
	private String buyMoney;
	private String incomeMoney;
	private View agreeView;
	private View agreeButton;
	private TextView agreeDescView;
	private JsonRequestTask pendingRequest;
	private String bankCardNum;
	private String bankName;
	private String bankCode;
	private View buyNowButton;
	/**
	 * Starts true, so the buy button works until the user taps the agreement row; each tap flips
	 * it.
	 */
	private boolean agreed = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyq_activity_payfor_product);
		// All values come from the launching intent; userinfoResp must be present, because
		// initViews and both submit methods call its getters without a null check.
		buyprodReqData = (BuyprodReqData) getIntent().getSerializableExtra(
				"buyprodReqData");
		orderNo = getIntent().getStringExtra("orderNo");
		buyMoney = getIntent().getStringExtra("buyMoney");
		incomeMoney = getIntent().getStringExtra("incomeMoney");
		mobile = getIntent().getStringExtra("mobile");

		bankCardNum = getIntent().getStringExtra("bankCardNum");
		bankName = getIntent().getStringExtra("bankName");
		bankCode = getIntent().getStringExtra("bankCode");

		userinfoResp = (UserinfoResp) getIntent().getSerializableExtra(
				"userinfoResp");
		prodDetailResp = (ProdDetailResp) getIntent().getSerializableExtra(
				"prodDetailResp");
		// initViews must run before setListeners, which registers click handlers on the views it
		// looks up.
		initViews();
		setListeners();

	}
	/**
	 * Phone number sent with the pay-order request; it starts from the intent and is replaced by
	 * the mobile number of any bank card the user picks.
	 */
	private String mobile;

	/**
	 * 根据是否同意协议更新勾选框和购买按钮
	 */
	public void updateAgreeViews() {
		// Disabling the buy button while unchecked keeps taps from reaching submitBuyOrder, which
		// still re-checks agreed itself.
		if (agreed) {
			agreeButton
					.setBackgroundResource(R.drawable.brinofen_common_checkbox_on);
			buyNowButton.setEnabled(true);
		} else {
			agreeButton
					.setBackgroundResource(R.drawable.brinofen_common_checkbox_off);
			buyNowButton.setEnabled(false);
		}
	}

	@Override
	public void initViews() {
		buyNowButton = findViewById(R.id.buttonBuyNow);
		bankCardSelectView = findViewById(R.id.viewSelectBankCard);
		incomeMoneyView = (TextView) findViewById(R.id.textViewIncomeMoney);
		buyMoneyView = (TextView) findViewById(R.id.textViewBuyMoney);
		payPasswordEdit = (EditText) findViewById(R.id.edittextPass);
		bankNameView = (TextView) findViewById(R.id.textViewBankName);
		bankCardNumView = (TextView) findViewById(R.id.textViewBankCardNum);
		agreeDescView = (TextView) findViewById(R.id.textViewAgreeDesc);
		agreeView = findViewById(R.id.viewAgree);
		agreeButton = findViewById(R.id.buttonAgree);
		incomeMoneyView.setText(incomeMoney);
		// The buy amount goes through AppConfig.formatMoney, while the income amount is shown
		// exactly as passed in.
		buyMoneyView.setText(AppConfig.formatMoney(buyMoney));
		showBankCard();
		// Only flag "1" hides the password row and its divider; any other value leaves it visible.
		if("1".equals(userinfoResp.getPayPwdFlg())){//用户已设置支付密码
			findViewById(R.id.viewEdittextPass).setVisibility(View.GONE);
			findViewById(R.id.lineEdittextPass).setVisibility(View.GONE);
		}
	}

	/**
	 * 显示银行卡信息
	 */
	public void showBankCard() {		
		// Called at start-up and again after a card is picked, so it reads whatever bank fields
		// are current.
		bankNameView.setText(bankName);
		bankCardNumView.setText("(尾号" + (AppConfig.lastFourDigits(bankCardNum) + ")"));
	}

	@Override
	public void setListeners() {
		setBackListener();
		buyNowButton.setOnClickListener(this);
		bankCardSelectView.setOnClickListener(this);
		agreeView.setOnClickListener(this);
		agreeDescView.setOnClickListener(this);
	}

	@Override
	public void onEvent(int what, Object... args) {
		// Without a post URL, no page is opened and a failure message is shown instead.
		if (what == msgPayOrderDone) {
			PayorderResp payorderResp = (PayorderResp) args[0];

			if (payorderResp != null && payorderResp.getPostUrl() != null) {
				// The form goes to WebActivity as the "body" extra with isPay set, and
				// requestPayWebPage brings control back to onActivityResult when the page closes.
				String postBody = buildAutoSubmitForm(
						payorderResp.getPostUrl(), payorderResp.getReqData());

				Intent intent = new Intent(PayForProductActivity.this,
						WebActivity.class).putExtra("isPay", true);
				intent.putExtra("body", postBody);
				startActivityForResult(intent, requestPayWebPage);
			} else {
				postText(getString(R.string.jyq_err_pay_get_address_failed));
			}
		} else if (what == msgH5ListLoaded) {
			H5ListResp h5ListResp = (H5ListResp) args[0];
			if (h5ListResp != null && h5ListResp.getH5List() != null
					&& h5ListResp.getH5List().size() > 0) {
				String url = null;
				// Only the first entry with type "12" is used; if none matches, nothing is opened.
				for (int i = 0; i < h5ListResp.getH5List().size(); i++) {
					if ("12".equals(h5ListResp.getH5List().get(i).getType())) {
						url = h5ListResp.getH5List().get(i).getUrl();
						break;
					}
				}
				if (url != null) {
					Intent intent = new Intent(this, WebActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
				}
			}
		} else if (msgOpenTransactionRecords == what) {
			openTransactionRecords();
		} else if (msgShowPaySuccess == what) {
			showPayResultDialog();
		} else if (msgSubmitPayment == what) {
			submitPayment();
		}
	}

	/**
	 * 支付成功后的提醒信息
	 */

	public void showPayResultDialog() {
		// Shown when the status query fails or still reports the order as pending, so the user's
		// answer picks the next step through the two listeners.
		showConfirmDialog(getResources().getString(R.string.app_name),
				getString(R.string.jyq_err_pay_is_pay_success),
				getString(R.string.jyq_err_pay_is_pay_success_no), new PayForProductNoClickListener(this),
				getString(R.string.jyq_err_pay_is_pay_success_yes), new PayForProductYesClickListener(this), false);
	}

	@Override
	public void onClick(View v) {
		if (v == agreeDescView) {
			requestProtocolDesc();
		} else if (v == buyNowButton) {
			submitBuyOrder();
		} else if (v == agreeView) {
			agreed = !agreed;
			updateAgreeViews();
		} else if (v == bankCardSelectView && userinfoResp != null) {
			if (userinfoResp.getBankCardList() != null
					&& userinfoResp.getBankCardList().size() > 0) {
				startActivityForResult(new Intent(this,
						BankCardInfoActivity.class).putExtra("userinfoResp",
						userinfoResp).putExtra("prodDetailResp",
						prodDetailResp), requestBankCard);
			} else {
				startActivityForResult(new Intent(this, AddBankCardActivity.class)
				.putExtra("prodDetailResp", prodDetailResp),
				requestBankCard);
			}
		}
	}

	/**
	 * 校验输入并提交购买下单请求
	 */
	public void submitBuyOrder() {
		// Only flag "0" demands a typed password here; other values skip the check, and
		// submitPayment then sends no password either.
		if("0".equals(userinfoResp.getPayPwdFlg())){
			//若未设置支付密码，则支付密码不能为空
			if(StringUtils.isEmpty(getInputText(payPasswordEdit))){
				postText(getString(R.string.jyq_err_pay_pass_is_null));
				return;
			}
		}
		if (!agreed) { // 未同意协议
			postText(getString(R.string.jyq_err_pay_read_protal));
			return;
		}
		// The loading overlay is posted before the request; the failure branches in onResponse
		// call resetState to clear it.
		postFullLoading(false, msgBuyProdOrderCreate);
		// buyprodReqData is sent unchanged from the intent; the order number used for payment
		// comes only from this request's response.
		BaseReq req = new BaseReq(AppConfig.buyprodEndpoint, buyprodReqData);
		pendingRequest = RequestDispatcher.getInstance().newJsonRequest(this,
				req, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code of the payment page is not checked, so a cancel also leads to a status
		// query.
		if (requestCode == requestPayWebPage) {
			queryOrderStatus();
		} else if (requestCode == requestBankCard && resultCode == RESULT_OK) {
			BankCardInfoItem bankCardInfoItem = (BankCardInfoItem) data
					.getSerializableExtra("item");
			// A picked card replaces all four bank fields together, so the number, phone, name and
			// code sent to payment belong to the same card.
			if (bankCardInfoItem != null) {
				bankCardNum = bankCardInfoItem.getBankCardNo();
				mobile = bankCardInfoItem.getBankMblNo();
				bankName = bankCardInfoItem.getBankName();
				bankCode = bankCardInfoItem.getBankCode();
				showBankCard();
			}
		}
	}

	/**
	 * 打开交易记录并关闭当前页面
	 */
	public void openTransactionRecords() {
		// Marks the assets page for a refresh before leaving; RESULT_OK tells the caller that the purchase
		// flow has finished.
		AppConfig.propertyNeedsRefresh = true;
		startActivity(new Intent(this, TransactionRecordsActivity.class));
		setResult(RESULT_OK);
		finish();
	}

	public void submitPayment() {
		// Reached through the msgSubmitPayment event after the buy order succeeded, so orderNo now
		// holds the server's number; identity and holder name come from the user info.
		PayorderReqData payorderReqData = new PayorderReqData();
		payorderReqData.setOrderNo(orderNo);
		payorderReqData.setIdentityCode(userinfoResp.getUserIdNum());// 身份证
		payorderReqData.setCardHolder(userinfoResp.getUserRealName());// 持卡人
		payorderReqData.setBankcode(bankCode);
		payorderReqData.setCardNo(bankCardNum);
		payorderReqData.setBankMblNo(mobile);
		// The password and agreement checks are repeated against the field and flag as they stand
		// when payment is sent; the typed text goes into the request only after
		// CryptoUtil.encrypt.
		if("0".equals(userinfoResp.getPayPwdFlg())){
			String payPassword = getInputText(payPasswordEdit);
			if(StringUtils.isEmpty(payPassword)){
				postText(getString(R.string.jyq_err_pay_pass_is_null));
				return;	
			}
			payorderReqData.setPayPwd(CryptoUtil.encrypt(payPassword.getBytes()));
		}
		if (!agreed) { // 未同意协议
			postText(getString(R.string.jyq_err_pay_read_protal));
			return;
		}
		BaseReq req = new BaseReq(AppConfig.payorderEndpoint, payorderReqData);
		RequestDispatcher.getInstance().newJsonRequest(this, req, this);
	}

	public void queryOrderStatus() {
		QueryOrderStatusReqData data = new QueryOrderStatusReqData();
		data.setOrderNo(orderNo);
		// Order type "1" is fixed, and orderNo is the one set by the buy-order response.
		data.setOrderType("1");
		BaseReq req = new BaseReq(AppConfig.queryOrderStatusEndpoint, data);
		RequestDispatcher.getInstance().newJsonRequest(this, req, this);
	}

	private void requestProtocolDesc() {
		// Sent with empty request data; the reply is handled under msgH5ListLoaded to find the
		// agreement page.
		BaseReqData data = new BaseReqData();
		BaseReq req = new BaseReq(AppConfig.h5ListEndpoint, data);
		RequestDispatcher.getInstance().newJsonRequest(this, req, this);
	}

	@Override
	public boolean onResponse(BaseResp resp) {
		// Responses are told apart only by their key matching an endpoint. Keys that match none
		// are ignored, and every branch ends by returning false.
		if (resp.getKey().equals(AppConfig.buyprodEndpoint)) {
			if (resp.isOk()) {
				BuyprodResp buyprodResp = (BuyprodResp) resp;
				orderNo = buyprodResp.getOrderNo();
				// The payment step is posted as an event rather than called here, so submitPayment
				// runs through onEvent like the other UI steps.
				postEvent(msgSubmitPayment);
			} else {
				// A failure clears the loading state, then shows the server's message, or a fixed
				// fallback when that message is empty.
				if (!StringUtils.isEmpty(resp.getRspInf())) {
					resetState();
					postText(resp.getRspInf());
				} else {
					resetState();
					postText(R.string.jyq_err_buypord_create_order_failed);
				}

			}
		} else if (resp.getKey().equals(AppConfig.payorderEndpoint)) {
			if (resp.isOk()) {
				PayorderResp payorderResp = (PayorderResp) resp;
				postEvent(msgPayOrderDone, payorderResp);
			} else {
				if (!StringUtils.isEmpty(resp.getRspInf())) {
					resetState();
					postText(resp.getRspInf());
				} else {
					resetState();
					postText(getString(R.string.jyq_err_pay_failed));
				}
			}
		} else if (resp.getKey().equals(AppConfig.h5ListEndpoint)) {
			// A failed agreement-list request is dropped without any message.
			if (resp.isOk()) {
				postEvent(msgH5ListLoaded, resp);
			}
		}
		else if (resp.getKey().equals(AppConfig.queryOrderStatusEndpoint)) {
			if (resp.isOk()) {
				// An ok reply that is still pending shows the confirmation dialog, and any other
				// status ends the flow at the transaction records. A failed query is treated like
				// pending.
				if (isPendingStatus(((QueryOrderStatusResp) resp)
						.getOrderStatus())) {
					postEvent(msgShowPaySuccess);
				} else {
					postEvent(msgOpenTransactionRecords);
				}
			} else {
				postEvent(msgShowPaySuccess);
			}
		}

		return false;
	}

	/**
	 * 默认是处于待支付
	 */
	public boolean isPendingStatus(String orderStatus) {
		// Example: status "" or "D" gives true, while any other code such as "S" gives false.
		return StringUtils.isEmpty(orderStatus) || "D".equals(orderStatus);
	}

	/**
	 * 生成自动提交的表单
	 * 
	 * @param postUrl
	 *            提交地址
	 * @param reqData
	 *            包含提交数据的字符串
	 * @return
	 */
	private String buildAutoSubmitForm(String postUrl, String reqData) {
		// Builds a page whose onload handler submits a hidden form, so the WebView posts req_data
		// to postUrl without any user action.
		StringBuilder sb = new StringBuilder();
		sb.append("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /></head>");
		sb.append("<body onload=\"javascript:submitForm()\">");
		// Both values pass through TextUtils.htmlEncode, which escapes quotes, ampersands and
		// angle brackets so the data stays inside its attribute; String.valueOf turns a null into
		// the text "null".
		sb.append("<form name=\"mainform\" method=\"post\" action=\"" + TextUtils.htmlEncode(String.valueOf(postUrl))
				+ "\" id=\"mainform\">");
		sb.append("<input type=\"hidden\"  id=\"req_data\" name=\"req_data\" value='"
				+ TextUtils.htmlEncode(String.valueOf(reqData)) + "' /></form>");
		sb.append("<script language=\"JavaScript\" type=\"text/JavaScript\"> ");
		sb.append("function submitForm(){mainform.submit();}");
		sb.append("</script>");
		sb.append("</form>");
		sb.append("</body></body></html>");
		
		return sb.toString();
	}
}
