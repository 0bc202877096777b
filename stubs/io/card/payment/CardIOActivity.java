/*
 * Stand-in for the camera card scanner (card.io, io.card.payment), with only the members the app
 * uses. There is no camera reading here: the screen takes the card number a camera would read and
 * returns it as EXTRA_SCAN_RESULT. canReadCardWithCamera answers whether the device has a camera.
 */
package io.card.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CardIOActivity extends Activity implements View.OnClickListener {

    /** Boolean extra: hide the scanner's logo (the stand-in shows none). */
    public static final String EXTRA_HIDE_CARDIO_LOGO = "io.card.payment.hideLogo";
    /** Result extra: the scanned CreditCard. */
    public static final String EXTRA_SCAN_RESULT = "io.card.payment.scanResult";

    private EditText numberEdit;

    public static boolean canReadCardWithCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * This screen takes the number typed in, unlike card.io, which reads the card through the
     * camera.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView hint = new TextView(this);
        hint.setText("请输入相机读到的银行卡号");
        numberEdit = new EditText(this);
        numberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button doneButton = new Button(this);
        doneButton.setText("完成");
        doneButton.setOnClickListener(this);
        layout.addView(hint);
        layout.addView(numberEdit);
        layout.addView(doneButton);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra(EXTRA_SCAN_RESULT, new CreditCard(numberEdit.getText().toString()));
        setResult(RESULT_OK, data);
        finish();
    }
}
