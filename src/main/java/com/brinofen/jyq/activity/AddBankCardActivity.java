/*
 * Collects a bank card number and a mobile number, checks the card through a card-BIN lookup, and
 * returns the card details to the caller. onCreate loads the user info, falling back to
 * DataKeeper, and builds the screen only when fewer than 10 cards are on file. Tapping next
 * validates the number locally and sends the lookup. onResponse forwards a good reply to onEvent,
 * which accepts the card only if its bank and card type appear in the product's bank list passed
 * in as prodDetailResp. The card number can also be filled in by a card.io scan, whose button is
 * shown only when the camera can read cards.
 */
package com.brinofen.jyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brinofen.common.AmountValidator;
import com.brinofen.common.IdSequence;
import com.brinofen.common.RequestDispatcher;
import com.brinofen.common.StringUtils;
import com.brinofen.jyq.bean.req.BaseReq;
import com.brinofen.jyq.bean.req.CardbinReqData;
import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.bean.resp.CardbinResp;
import com.brinofen.jyq.bean.resp.ProdDetailResp;
import com.brinofen.jyq.bean.vo.BankCardInfoItem;
import com.brinofen.jyq.bean.vo.BankCardItem;
import com.brinofen.jyq.cache.AppConfig;
import com.brinofen.jyq.cache.DataKeeper;
import com.brinofen.jyq.view.BankCardEditText;
import com.symdata.jyq.R;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

//银行卡添加界面
public class AddBankCardActivity extends BaseActivity {
    /**
     * Event code used to hand a successful lookup reply from onResponse to onEvent.
     */
    public static final int CODE_CARDBIN_RESULT = IdSequence.nextId++;
    private static final int REQUEST_SCAN_CARD = IdSequence.nextId++;

    private ProdDetailResp prodDetailResp;
    private TextView bankNamesText;
    private View nextButton;//下一步

    private View scanButton;

    private BankCardEditText cardNumEdit;
    private EditText mobileEdit;
    private BankCardInfoItem bankCardInfo;
    private String cardNo;
    private String bankMobileNo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyq_activity_add_bankcard);
		// May be null; then no banks are listed and isSupportedBank rejects every card.
		prodDetailResp = (ProdDetailResp) getIntent().getSerializableExtra("prodDetailResp");
		// Falls back to the saved copy when the in-memory user info is not loaded; if that is also
		// null the screen closes.
		if (AppConfig.userinfoResp == null) {
			AppConfig.userinfoResp = DataKeeper.loadUserinfo(this);
		}
		if (AppConfig.userinfoResp == null) {
			finish();
		} else if(AppConfig.userinfoResp != null && AppConfig.userinfoResp.getBankCardList() != null && AppConfig.userinfoResp.getBankCardList().size() < 10) { 
			initViews();
			setListeners();
			showSupportedBanks();
		} else {
			postText(getString(R.string.jyq_err_add_bank_has_toomuchcard));
			finish();
		}
	}

    @Override
    protected void onResume() {
        super.onResume();

        // Hide the scan button if the device cannot read cards with the camera
        if (CardIOActivity.canReadCardWithCamera(this)) {
            scanButton.setVisibility(View.VISIBLE);
        } else {
            scanButton.setVisibility(View.GONE);
        }
    }
    
	public void showSupportedBanks() {
		if(prodDetailResp == null || prodDetailResp.getBankList() == null || prodDetailResp.getBankList().size() <= 0) {
			return;
		}
		StringBuffer str = new StringBuffer("目前支持的银行：");
		int length = prodDetailResp.getBankList().size();
		for(int i = 0; i < length; i++) {
			BankCardItem item = prodDetailResp.getBankList().get(i);
			// Entries missing a card type or bank code are left out of the text, matching
			// isSupportedBank, which never accepts them.
			if(item.getBankCardType() == null || item.getBankCode() == null) {
				continue;
			}
			// A bank name is skipped if the text built so far already contains it, so a bank
			// listed for several card types appears once.
			if(!str.toString().contains(item.getBankName())) {
				str.append(item.getBankName());
			}
			if(i != length - 1) {
				str.append(", ");
			}
		}
		str.append("。资金同卡进出确保安全");
        bankNamesText.setText(str);
	}

	@Override
	public void initViews() {
		nextButton = findViewById(R.id.buttonNextStep);
		bankNamesText = (TextView) findViewById(R.id.textViewBankNames);
		cardNumEdit = (BankCardEditText) findViewById(R.id.edittextBankCard);
		mobileEdit = (EditText) findViewById(R.id.edittextMobilePhone);
		scanButton = findViewById(R.id.buttonSearchCard);
	}
	
	/**
	 * A card is supported only when some bank-list entry matches both its card type and its bank
	 * code; a null reply or an empty or missing list gives false.
	 */
	public boolean isSupportedBank(CardbinResp resp) {
		boolean flag = false;
		
		if(resp == null || prodDetailResp == null || prodDetailResp.getBankList() == null || prodDetailResp.getBankList().size() == 0) {
			return flag;
		}
		
		int bankNum = prodDetailResp.getBankList().size();
		for(int i = 0 ; i < bankNum; i++) {
			BankCardItem item = prodDetailResp.getBankList().get(i);
			if(item.getBankCardType() != null && item.getBankCode() != null) {
				if(item.getBankCardType().equals(resp.getBankCardType()) && item.getBankCode().equals(resp.getBankCode())) {
					return true;
				}
			}
		}
		return flag;
	}

	@Override
	public void setListeners() {
		setBackListener();
		nextButton.setOnClickListener(this);
		scanButton.setOnClickListener(this);
	}

	@Override
	public boolean onResponse(BaseResp resp) {
		if (resp.getKey().equals(AppConfig.cardbinEndpoint)) {
			if (resp.isOk()) {
				postEvent(CODE_CARDBIN_RESULT, resp);
			} else {
				if (!StringUtils.isEmpty(resp.getRspInf())) {
					postText(resp.getRspInf());
				} else {
					postText(getString(R.string.jyq_err_add_bank_cardinfo_err));
				}
			}
		}
		return false;
	}

	public void queryCardBin() {
		CardbinReqData req = new CardbinReqData();
		// The raw number and the mobile number are stored in fields now because onEvent reads them
		// later when it builds the result.
		cardNo = cardNumEdit.getRawText();
		bankMobileNo = getInputText(mobileEdit);
		int errorStrid = 0;
		// validateCardNo returns a string resource id for the error, or 0 when the number passes.
		errorStrid = AmountValidator.validateCardNo(cardNo);
		if (errorStrid != 0) {
			postText(getString(errorStrid));
		} else {
			req.setCardNum(cardNo);
			BaseReq breq = new BaseReq(AppConfig.cardbinEndpoint, req);
			RequestDispatcher.getInstance().newJsonRequest(this, breq, this);
		}
	}

	@Override
	public void onClick(View v) {
		if (nextButton == v) {
			queryCardBin();
		} else if (scanButton == v) {
			scanCard(scanButton);
		}
	}

	@Override
	public void onEvent(int what, Object... para) {
		if (what == CODE_CARDBIN_RESULT) {
			CardbinResp resp = (CardbinResp) para[0];
			if (!isSupportedBank(resp)) {
				postText(getString(R.string.jyq_err_add_bank_not_support));
			} else {
				// Builds the result item from the lookup reply plus the number and mobile typed
				// earlier, returns it under the "item" extra with RESULT_OK, and closes the
				// screen.
				Intent intent = new Intent();
				bankCardInfo = new BankCardInfoItem();
				bankCardInfo.setBankCardName(resp.getBankCardName());
				bankCardInfo.setBankCode(resp.getBankCode());
				bankCardInfo.setBankName(resp.getBankName());
				bankCardInfo.setBankCardType(resp.getBankCardType());
				bankCardInfo.setBankCardNo(cardNo);
				bankCardInfo.setBankMblNo(bankMobileNo);
				intent.putExtra("item", bankCardInfo);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	// 银行卡扫描部分

    /** Scan a credit card with card.io. */
    private void scanCard(View v) {
        Intent scanIntent = new Intent(this, CardIOActivity.class);

        // hide the card.io logo
        scanIntent.putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true);

        startActivityForResult(scanIntent, REQUEST_SCAN_CARD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the presence of the scan result extra is checked, not the request code; the summary
        // text is assembled, but only the card number reaches the field.
        if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {

            CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

            String resultStr = "Card Number: " + scanResult.getRedactedCardNumber() + "\n";

            if (scanResult.isExpiryValid()) {
                resultStr += "Expiration Date: " + scanResult.expiryMonth + "/" + scanResult.expiryYear + "\n";
            }

            if (scanResult.cvv != null) {
                // Never log or display a CVV
                resultStr += "CVV has " + scanResult.cvv.length() + " digits.\n";
            }

            if (scanResult.postalCode != null) {
                resultStr += "Postal Code: " + scanResult.postalCode + "\n";
            }
            // Puts the full scanned number into the edit field; the user still has to tap next to
            // run the lookup.
            cardNumEdit.setText(scanResult.cardNumber);
        }
    }
}
