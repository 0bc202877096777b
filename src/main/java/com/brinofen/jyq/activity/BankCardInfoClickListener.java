/*
 * Click listener that returns the clicked card to the caller as the activity result and closes the
 * screen, unless the screen is only displaying cards.
 */
package com.brinofen.jyq.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brinofen.jyq.bean.vo.BankCardInfoItem;

class BankCardInfoClickListener implements View.OnClickListener {
    final BankCardInfoActivity activity;

    BankCardInfoClickListener(BankCardInfoActivity bankCardInfoActivity) {
        this.activity = bankCardInfoActivity;
    }

    @Override
    public void onClick(View v) {
        if (!this.activity.justShow) {
            // The view's tag must hold a BankCardInfoItem; it is passed back under the extra key
            // "item" with RESULT_OK, and in display-only mode clicks do nothing.
            BankCardInfoItem bankCardInfoItem = (BankCardInfoItem) v.getTag();
            Intent data = new Intent();
            data.putExtra("item", bankCardInfoItem);
            this.activity.setResult(Activity.RESULT_OK, data);
            this.activity.finish();
        }
    }
}
