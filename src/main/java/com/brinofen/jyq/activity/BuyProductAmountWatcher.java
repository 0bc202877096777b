/*
 * Watches the purchase amount field and keeps the stored amount and the displayed expected income
 * in step with it. Empty input zeroes the income. A valid amount recomputes income from the
 * product's yearly rate, term length and term type. Invalid input is undone by writing the last
 * accepted amount back into the field.
 */
package com.brinofen.jyq.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.brinofen.common.AmountValidator;
import com.brinofen.common.StringUtils;
import com.brinofen.jyq.cache.AppConfig;

class BuyProductAmountWatcher implements TextWatcher {
    final BuyProductActivity activity;

    BuyProductAmountWatcher(BuyProductActivity buyProductActivity) {
        this.activity = buyProductActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Nothing happens until product details have loaded, since the interest calculation needs
        // them.
        if (this.activity.prodDetailResp != null) {
            String amount = this.activity.getInputText(this.activity.buyMoneyEdit);
            if (StringUtils.isEmpty(amount)) {
                this.activity.buyMoney = "";
                this.activity.incomeMoney = "0.00";
                this.activity.incomeMoneyText.setText("0.00");
            } else if (AmountValidator.isValidAmount(amount)) {
                this.activity.buyMoney = amount;
                String interest = AppConfig.calculateInterest(amount, this.activity.prodDetailResp.getProdYearIncome(), this.activity.prodDetailResp.getLimitDays(),
                        this.activity.prodDetailResp.getLimitType());
                this.activity.incomeMoney = interest;
                this.activity.incomeMoneyText.setText(interest);
                this.activity.buyMoneyEdit.startAnimation(this.activity.editAnim);
            } else if (this.activity.buyMoney != null) {
                this.activity.restoreEditText(this.activity.buyMoneyEdit, this.activity.buyMoney);
            } else {
                this.activity.restoreEditText(this.activity.buyMoneyEdit, "");
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
