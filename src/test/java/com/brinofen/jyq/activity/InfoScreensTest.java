/*
 * Opens TextActivity with title and message extras and checks that both are shown exactly as
 * given. Opens CustomerServiceActivity and checks that accepting its call dialog starts a dial
 * Intent for the configured service number and dismisses the dialog.
 */
package com.brinofen.jyq.activity;

import static com.brinofen.jyq.activity.ScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.symdata.jyq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The message text and the customer service call. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Test
    public void messageTextShows() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextActivity.class);
        intent.putExtra("title", "系统升级公告");
        intent.putExtra("msg", "本周六凌晨系统升级，暂停交易两小时。");
        TextActivity activity = Robolectric.buildActivity(TextActivity.class, intent).setup().get();
        assertEquals("系统升级公告", text(activity, R.id.textViewTop));
        assertEquals("本周六凌晨系统升级，暂停交易两小时。", text(activity, R.id.textViewMsg));
    }

    @Test
    public void callConfirmOpensTheDialer() {
        CustomerServiceActivity activity = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        activity.findViewById(R.id.linearMbl).performClick();
        // getLatestAlertDialog returns the dialog the tap just opened; its positive button
        // confirms the call.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number comes from a string resource, so the expected tel: URI is built from that
        // resource rather than written out.
        assertEquals(Uri.parse("tel:" + activity.getString(R.string.jyq_customer_service_mbl)), dial.getData());
        assertFalse(dialog.isShowing());
    }
}
