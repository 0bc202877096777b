/*
 * Reads the user info and a just-show flag from the launching intent, then inflates one row per
 * bank card into a LinearLayout. Each row is tagged with its card, and all rows share one
 * BankCardInfoClickListener. The event, click and response hooks required by BaseActivity do
 * nothing here. Missing user info or a missing card list leaves the list empty.
 */
package com.brinofen.jyq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinofen.jyq.bean.resp.BaseResp;
import com.brinofen.jyq.bean.resp.UserinfoResp;
import com.brinofen.jyq.bean.vo.BankCardInfoItem;
import com.brinofen.jyq.cache.AppConfig;
import com.symdata.jyq.R;

/**
 * 已绑定银行卡列表。选卡时点一行返回该卡（"item"）；从账户详情打开（isJustShow）时只查看。
 */
public class BankCardInfoActivity extends BaseActivity {

    boolean justShow;

    private UserinfoResp userinfoResp;

    private LinearLayout bankCardsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jyq_activity_bank_card_info);
        // Null when the extra is absent; showBankCards then adds no rows.
        userinfoResp = (UserinfoResp) getIntent().getSerializableExtra("userinfoResp");
        justShow = getIntent().getBooleanExtra("isJustShow", false);
        initViews();
        setListeners();
        showBankCards();
    }

    @Override
    public void initViews() {
        bankCardsLayout = (LinearLayout) findViewById(R.id.linearBankCards);
    }

    @Override
    public void setListeners() {
        setBackListener();
    }

    /**
     * 每张卡一行：银行名称和卡号尾号，行的tag是该卡
     */
    private void showBankCards() {
        if (userinfoResp == null || userinfoResp.getBankCardList() == null) {
            return;
        }
        // One listener instance serves every row; the row's tag carries the card it stands for.
        BankCardInfoClickListener listener = new BankCardInfoClickListener(this);
        for (BankCardInfoItem item : userinfoResp.getBankCardList()) {
            // Inflating with attachToRoot false takes layout params from the parent, and addView
            // below does the adding.
            View row = getLayoutInflater().inflate(R.layout.jyq_item_bank_card, bankCardsLayout, false);
            ((TextView) row.findViewById(R.id.textViewBankName)).setText(item.getBankName());
            ((TextView) row.findViewById(R.id.textViewBankCardNum)).setText("(尾号" + AppConfig.lastFourDigits(item.getBankCardNo()) + ")");
            row.setTag(item);
            row.setOnClickListener(listener);
            bankCardsLayout.addView(row);
        }
    }

    @Override
    public void onEvent(int what, Object... args) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onResponse(BaseResp resp) {
        return false;
    }
}
