/*
 * Loads one product's details from the server by prodId and prodOwner, shows them, checks the
 * amount the user enters, and leads the user through the steps needed before payment. Detail
 * loading runs queryProdDetail, then onResponse, then a posted CODE_DETAIL_LOADED event, then
 * showProdDetail. Tapping buy runs checkBuyMoney, then mobile verification when there is no token,
 * then queryUserinfo and checkUserStatus. checkUserStatus may open real-name or add-card screens;
 * an OK result from either calls it again until buyNow posts CODE_PAY and the payment screen
 * opens. Any cancelled sub-screen calls resetState, and the card fields chosen along the way are
 * passed on as extras.
 */
package com.brinofen.jyq.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brinofen.common.AmountValidator;
import com.brinofen.common.IdSequence;
import com.brinofen.common.ImageManager;
import com.brinofen.common.JsonRequestTask;
import com.brinofen.common.RequestDispatcher;
import com.brinofen.common.StringUtils;
import com.brinofen.jyq.bean.req.BaseReq;
import com.brinofen.jyq.bean.req.BaseReqData;
import com.brinofen.jyq.bean.req.BuyprodReqData;
import com.brinofen.jyq.bean.req.ProdDetailReqData;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.bean.resp.ProdDetailResp;
import com.brinofen.jyq.bean.resp.UserinfoResp;
import com.brinofen.jyq.bean.vo.BankCardInfoItem;
import com.brinofen.jyq.bean.vo.BankCardItem;
import com.brinofen.jyq.cache.AppConfig;
import com.brinofen.jyq.cache.DataKeeper;
import com.brinofen.jyq.view.CacheImageView;
import com.symdata.jyq.R;

import java.math.BigDecimal;

public class BuyProductActivity extends BaseActivity {
	/**
	 * Each code takes the next value of the shared IdSequence counter when the class loads, so
	 * these codes differ from each other and from any other code taken from that counter.
	 */
	public static final int CODE_FINISH = IdSequence.nextId++;
	public static final int CODE_PAY = IdSequence.nextId++;
	public static final int CODE_USERINFO_LOADED = IdSequence.nextId++;
	public static final int CODE_DETAIL_LOADED = IdSequence.nextId++;
	public static final int CODE_VERIFY_MOBILE = IdSequence.nextId++;
	public static final int CODE_VERIFY_STATUS = IdSequence.nextId++;
	public static final int CODE_ADD_BANK_CARD = IdSequence.nextId++;
	public static final int CODE_PAY_RESULT = IdSequence.nextId++;
	public static final int CODE_RETRY = IdSequence.nextId++;
	/**
	 * 产品id
	 */
	private String prodId;
	/**
	 * 产品发行方
	 */
	private String prodOwner;
	/**
	 * 查询产品详情响应
	 */
	ProdDetailResp prodDetailResp;

	/**
	 * 查询产品详情Handle
	 */
	JsonRequestTask progressHandle;
	/**
	 * 显示产品详情view
	 */
	private View prodDetailView;
	/**
	 * 立即购买按钮
	 */
	private Button buyNowButton;
	/**
	 * 产品名称
	 */
	private TextView productNameText;
	/**
	 * 在售金额
	 */
	private TextView salingAmtText;
	/**
	 * 总额度
	 */
	private TextView totalSaleAmtText;
	/**
	 * 理财期限
	 */
	private TextView limitDaysText;
	/**
	 * 收益开始日期
	 */
	private TextView beginDateText;
	/**
	 * 回款日期
	 */
	private TextView backDateText;
	/**
	 * 年预期收益率
	 */
	private TextView yearIncomeText;
	/**
	 * 理财期限(类型)
	 */
	private TextView limitTypeText;
	/**
	 * 购买金额
	 */
	EditText buyMoneyEdit;
	/**
	 * 预计收益
	 */
	TextView incomeMoneyText;
	/**
	 * 购买金额输入框动画
	 */
	Animation editAnim;
	/**
	 * 产品图片view
	 */
	private CacheImageView prodImageView;
	/**
	 * 用户信息
	 */
	private UserinfoResp userinfoResp;
	/**
	 * 真实姓名
	 */
	private String userRealName;
	/**
	 * 身份证号
	 */
	private String cardId;
	/**
	 * 是否有绑定的银行卡
	 */
	private boolean hasBankCard = false;
	/**
	 * Card details for payment, filled either by checkUserStatus from a bound card that the
	 * product supports or by the add-card result.
	 */
	private String bankCardNum;
	private String bankName;
	private String bankCode;
	private String mobile;
	/**
	 * Forwarded to the payment screen as extras in onEvent(CODE_PAY).
	 */
	String buyMoney;
	String incomeMoney;

	/**
	 * Built by buyNow just before CODE_PAY is posted and null until then.
	 */
	private BuyprodReqData buyProdReqData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyq_activity_buy_product);
		// These two values key every detail request; onNewIntent replaces both and reloads.
		prodId = getIntent().getStringExtra("prodId");
		prodOwner = getIntent().getStringExtra("prodOwner");
		// Views must be found before setListeners attaches to them, and the detail query runs
		// last, once the screen is ready to display the result.
		initAnimation();
		initViews();
		setListeners();
		queryProdDetail();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The activity is reused for a new product and the details are fetched again; userinfo and
		// card fields from an earlier purchase attempt are left as they are.
		prodId = intent.getStringExtra("prodId");
		prodOwner = intent.getStringExtra("prodOwner");
		queryProdDetail();
	}

	@Override
	public void initViews() {
		prodDetailView = findViewById(R.id.viewProdDetail);
		buyNowButton = (Button) findViewById(R.id.buttonBuyNow);
		salingAmtText = (TextView) findViewById(R.id.textViewSalingAmt);
		totalSaleAmtText = (TextView) findViewById(R.id.textViewTotalSaleAmt);
		beginDateText = (TextView) findViewById(R.id.textViewBeginInterestDate);
		backDateText = (TextView) findViewById(R.id.textViewBackDate);
		yearIncomeText = (TextView) findViewById(R.id.textViewProdYearIncome);
		productNameText = (TextView) findViewById(R.id.textViewProductName);
		incomeMoneyText = (TextView) findViewById(R.id.textViewIncomeMoney);
		limitTypeText = (TextView) findViewById(R.id.textViewLimitType);
		limitDaysText = (TextView) findViewById(R.id.textViewLimitDays);
		buyMoneyEdit = (EditText) findViewById(R.id.editTextBuyMoney);
		prodImageView = (CacheImageView) findViewById(R.id.imageViewProd);
	}

	public void initAnimation() {
		editAnim = AnimationUtils.loadAnimation(this, R.anim.jyq_edittext_anim);
	}

	@Override
	public void setListeners() {
		setBackListener();
		prodDetailView.setOnClickListener(this);
		buyNowButton.setOnClickListener(this);
		buyMoneyEdit.addTextChangedListener(new BuyProductAmountWatcher(this));
	}

	@Override
	public void onEvent(int code, Object... params) {
		// The result returns under CODE_PAY_RESULT, where RESULT_OK closes this screen and
		// anything else resets it.
		if (code == CODE_PAY) {
			this.startActivityForResult(new Intent(this,PayForProductActivity.class).putExtra("buyprodReqData", buyProdReqData)
					.putExtra("userinfoResp", userinfoResp).putExtra("buyMoney", buyMoney)
					.putExtra("incomeMoney", incomeMoney).putExtra("bankName", bankName).putExtra("bankCode", bankCode).putExtra("mobile", mobile)
					.putExtra("bankCardNum", bankCardNum).putExtra("bankCode", bankCode).putExtra("prodDetailResp", prodDetailResp),CODE_PAY_RESULT);
		} else if (code == CODE_USERINFO_LOADED) {
			checkUserStatus();
		} else if(code == CODE_DETAIL_LOADED){
			 showProdDetail();
		}  else if (code == CODE_FINISH) {
			this.finish();
		} else if(code ==CODE_RETRY){
			queryProdDetail();
		}else if (code == IdSequence.MSG_IMAGE_LOADED) {
			int type = ((ImageManager.ImageDesc) params[0]).getType();
			if (type == 3) {
				showProdIcon();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For each sub-screen, RESULT_OK moves the purchase chain forward and any other result
		// calls resetState.
		if(requestCode==CODE_VERIFY_STATUS){
			if(resultCode==Activity.RESULT_OK){
				// The verified name and ID number are written into userinfoResp, copied to
				// AppConfig and saved, and then checkUserStatus is called again so the flow can
				// move on to the bank card step.
				userRealName = data.getExtras().getString("userRealName");
				cardId = data.getExtras().getString("cardId");
				userinfoResp.setUserRealName(userRealName);
				userinfoResp.setUserIdNum(cardId);
				AppConfig.userinfoResp = userinfoResp;
				DataKeeper.saveUserinfo(this);
				checkUserStatus();
			}else{
				resetState();
			}
		}else if(requestCode==CODE_ADD_BANK_CARD){
			if(resultCode==Activity.RESULT_OK){
				BankCardInfoItem item = (BankCardInfoItem) data.getSerializableExtra("item");
				// A missing card item counts as having no card, so checkUserStatus searches the
				// bound cards again.
				hasBankCard = item != null;
				if(hasBankCard){
					bankCardNum = item.getBankCardNo();
					mobile = item.getBankMblNo();
					bankName = item.getBankName();
					bankCode = item.getBankCode();
				}
				checkUserStatus();
			}else{
				resetState();
			}
		}else if(requestCode==CODE_PAY_RESULT){
			if(resultCode==Activity.RESULT_OK){
				finish();
			}else{
				resetState();
			}
		}else if(requestCode==CODE_VERIFY_MOBILE){
			if(resultCode==Activity.RESULT_OK){
				// After the mobile number is verified, user info is fetched, and that in turn
				// reaches checkUserStatus.
				queryUserinfo();
			}else{
				resetState();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == prodDetailView) {
			startActivity(new Intent(this, ProductDetailActivity.class).putExtra("prodDetailResp", prodDetailResp));
		} else if (v == buyNowButton) {
			// Returns without a message when product details are not loaded yet, because
			// checkBuyMoney is false in that case.
			if (!checkBuyMoney())
				return;
			if (AppConfig.tokenId == null) {// 未登录时先验证手机号
				postFullLoading(false, 0);
				this.startActivityForResult(new Intent(this, VerificationMobileActivity.class), CODE_VERIFY_MOBILE);
			} else {
				queryUserinfo();
			}
		}
	}

	@Override
	public boolean onResponse(BaseResp resp) {
		// Responses are routed by endpoint key, and other keys are ignored; false is returned in
		// every case.
		if (resp.getKey().equals(AppConfig.prodDetailEndpoint)) {
			if (resp.isOk()) {
				resetState();
				prodDetailResp = (ProdDetailResp) resp;
				// The screen is filled through a posted event, not directly inside this callback.
				postEvent(CODE_DETAIL_LOADED);
			} else {
				if (!StringUtils.isEmpty(resp.getRspInf())) {
					// The error offers CODE_FINISH and CODE_RETRY; the retry code runs
					// queryProdDetail again through onEvent.
					postErrorData(true, CODE_FINISH,CODE_RETRY, resp.getRspInf());
				} else {
					postErrorData(true, CODE_FINISH,CODE_RETRY, getString(R.string.jyq_err_buypord_query_prod_detail_failed));
				}
			}
		} else if (resp.getKey().equals(AppConfig.userinfoEndpoint)) {
			if (resp.isOk()) {
				userinfoResp = (UserinfoResp) resp;
				// The user info is cached globally and saved before the status check goes on.
				AppConfig.userinfoResp = userinfoResp;
				DataKeeper.saveUserinfo(this);
				postEvent(CODE_USERINFO_LOADED);
			} else {
				if (!StringUtils.isEmpty(resp.getRspInf())) {
					resetState();
					postText(resp.getRspInf());
				} else {
					resetState();
					postText(getString(R.string.jyq_err_buypord_query_userinfo_failed));
				}
			}
		}
		return false;
	}

	/**
	 * 加载产品详情
	 */
	public void queryProdDetail() {
		// Any earlier detail request is cancelled before a new one is started, so only
		// the newest request is kept in progressHandle.
		this.cancelRequest(progressHandle);
		postFullLoading(true, CODE_FINISH);
		ProdDetailReqData reqData = new ProdDetailReqData();
		reqData.setProdId(prodId);
		reqData.setProdOwner(prodOwner);
		BaseReq reqVO = new BaseReq(AppConfig.prodDetailEndpoint, reqData);
		progressHandle = RequestDispatcher.getInstance().newJsonRequest(this, reqVO, this);
	}

	/**
	 * 请求用户信息
	 */
	public void queryUserinfo() {
		postFullLoading(true, CODE_FINISH);
		BaseReq reqVO = new BaseReq(AppConfig.userinfoEndpoint, new BaseReqData());
		// The request handle is not kept, unlike the detail request, so cancelRequest never
		// receives it.
		RequestDispatcher.getInstance().newJsonRequest(this, reqVO, this);
	}

	/**
	 * 校验购买金额
	 */
	public boolean checkBuyMoney() {
		if (prodDetailResp == null)
			return false;
		String buyUnfixedMoney = getInputText(buyMoneyEdit);
		if (StringUtils.isEmpty(buyUnfixedMoney)) {
			postText(getString(R.string.jyq_err_buypord_money_cannot_null));
			return false;
		} else if (!AmountValidator.isAmount(buyUnfixedMoney)) {// 如果金额格式不对，返回false
			postText(getString(R.string.jyq_err_buypord_money_farmat_error));
			return false;
		} else {
			// A result of 0 accepts the amount; any other value is used as a string resource id
			// for the error shown.
			int ret = AmountValidator.checkAmount(buyUnfixedMoney, prodDetailResp.getPerShareAmt(), prodDetailResp.getMaxShare(), prodDetailResp.getMinShare(), prodDetailResp.getSalingAmt(),
					prodDetailResp.getTotalSaleAmt());
			if (ret != 0) {
				if (R.string.jyq_err_buypord_money_multipleof_per == ret) {
					// The "###" placeholder in the message becomes the per-share amount.
					postText(getString(ret).replace("###", prodDetailResp.getPerShareAmt()));
				} else {// 显示产品的限额
					postText(getString(ret));
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * 立即购买
	 */
	public void buyNow() {
		// 购买金额
		String buyPayAmt = getInputText(buyMoneyEdit);
		buyProdReqData = new BuyprodReqData();
		buyProdReqData.setProdId(prodId);
		buyProdReqData.setProdOwner(prodOwner);
		buyProdReqData.setPayAmt(buyPayAmt);
		buyProdReqData.setContinueStatus("0");
		this.postEvent(CODE_PAY);
	}

	public void checkUserStatus() {
		// Checks run in this order: real name and ID number first, then a card already set from
		// the add-card result, then bound cards the product supports, and finally the add-card
		// screen.
		if (StringUtils.isEmpty(userinfoResp.getUserRealName()) || StringUtils.isEmpty(userinfoResp.getUserIdNum())) {// 用户未实名
																											// 跳转实名认证界面
			this.startActivityForResult(new Intent(this, VerificationStatusActivity.class), CODE_VERIFY_STATUS);
		} else {
			if (hasBankCard) {
				buyNow();
			} else {
				// A null list goes straight to adding a card; an empty list falls through the loop
				// and also ends at toAddBankCard.
				if (userinfoResp.getBankCardList() == null) {
					toAddBankCard();
				} else {
					// 使用第一张产品支持的已绑定银行卡
					for (BankCardInfoItem item : userinfoResp.getBankCardList()) {
						for (BankCardItem vo : prodDetailResp.getBankList()) {
							// A card is used only if the product's bank list has the same bank
							// code; the first such pair in list order wins, with the card's
							// reserved mobile number.
							if (item.getBankCode().equals(vo.getBankCode())) {
								bankName = item.getBankName();
								bankCode = item.getBankCode();
								bankCardNum = item.getBankCardNo();
								mobile = item.getBankMblNo();
								buyNow();
								return;
							}
						}
					}
					toAddBankCard();
				}
			}
		}
	}

	public void toAddBankCard() {
		this.startActivityForResult(new Intent(this, AddBankCardActivity.class).putExtra("prodDetailResp", prodDetailResp), CODE_ADD_BANK_CARD);
	}

	public void showProdIcon() {
		// The default icon is used when details are missing or there is no logo URL.
		if (prodDetailResp != null && !StringUtils.isEmpty(prodDetailResp.getProdLogoUrl())) {
			ImageManager.ImageDesc des = new ImageManager.ImageDesc(prodDetailResp.getProdId(), ImageManager.ImageDesc.TYPE_PROD_LOGO, prodDetailResp.getProdLogoUrl());
			this.prodImageView.setTag(des);
			this.loadIconImage(prodImageView);
		} else {
			prodImageView.setImageResource(R.drawable.jyq_default_prod_icon);
		}
	}

	private void loadIconImage(CacheImageView imageView) {
		ImageManager.ImageDesc des = (ImageManager.ImageDesc) imageView.getTag();
		// When no bitmap is available the default icon stays in place; onEvent calls showProdIcon
		// again whenever an image of type 3 is reported loaded.
		Bitmap bitmap = ImageManager.getInstance().getBitmap(des);
		if (bitmap != null) {
			imageView.setImage(bitmap, des);
		} else {
			imageView.setImageResource(R.drawable.jyq_default_prod_icon);
		}
	}

	public void showProdDetail() {
		if (prodDetailResp != null) {
			salingAmtText.setText(prodDetailResp.getSalingAmt());
			totalSaleAmtText.setText(prodDetailResp.getTotalSaleAmt());
			productNameText.setText(prodDetailResp.getProdName());
			yearIncomeText.setText(prodDetailResp.getProdYearIncome() + "%");
			limitDaysText.setText(prodDetailResp.getLimitDays());
			beginDateText.setText(prodDetailResp.getBeginInterestDate());
			backDateText.setText(StringUtils.formatDate(prodDetailResp.getEndSalingTime()));
			// The hint shows the minimum purchase, per-share amount × minimum shares. For example
			// 100 × 10 gives 1000, and intValue drops any fraction, so 1000.50 would show as 1000.
			BigDecimal bigDecimal = new BigDecimal(prodDetailResp.getPerShareAmt()).multiply(new BigDecimal(prodDetailResp.getMinShare()));
			buyMoneyEdit.setHint(getString(R.string.jyq_err_buypord_money_multipleof_per).replace("###", "" + bigDecimal.intValue()));
			String unit = "天";
			// Limit type "2" is shown in weeks, "3" in months, and any other value in days.
			if ("2".equals(prodDetailResp.getLimitType())) {
				unit = "周";
			} else if ("3".equals(prodDetailResp.getLimitType())) {
				unit = "月";
			}
			limitTypeText.setText("理财期限(" + unit + ")");
			// Both the button's enabled state and its label come from the product status and the
			// amount still on sale.
			if (AppConfig.isBuyable(prodDetailResp.getProdStatus(), prodDetailResp.getSalingAmt())) {
				buyNowButton.setEnabled(true);
			} else {
				buyNowButton.setEnabled(false);
			}
			buyNowButton.setText(AppConfig.getBuyStatusText(prodDetailResp.getProdStatus(), prodDetailResp.getSalingAmt()));
			showProdIcon();
		}
	}
}
