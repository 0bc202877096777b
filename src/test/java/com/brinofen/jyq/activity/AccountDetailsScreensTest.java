/*
 * Drives VerificationMobileActivity and AccountDetailsActivity against the test server from
 * ScreenTest. verify types a mobile number, taps the code button and returns the Intent started
 * next, after checking that it carries the number and a jrnNo. Its target screen tells a
 * registered number from a new one. The account tests register first and then read the masked
 * number and status texts, or log out through the confirm dialog.
 */
package com.brinofen.jyq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brinofen.jyq.activity.lock.UserPrefs;
import com.brinofen.jyq.cache.AppConfig;
import com.brinofen.jyq.fragment.PropertyFragment;
import com.symdata.jyq.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The mobile check that starts login or registration, and the account details with log out. */
public class AccountDetailsScreensTest extends ScreenTest {

    private static final String MOBILE = "13800005555";

    /** Enters the mobile number and taps the button; returns the screen opened next. */
    private static Intent verify(String mobile) throws Exception {
        VerificationMobileActivity a = Robolectric.buildActivity(VerificationMobileActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.editTextMobileNo)).setText(mobile);
        a.getCodeButton.performClick();
        Intent next = nextStarted(a);
        assertEquals(mobile, next.getStringExtra("mobileNo"));
        assertNotNull(next.getStringExtra("jrnNo"));
        return next;
    }

    @Test
    public void aKnownMobileGoesToLoginANewOneToRegister() throws Exception {
        register(MOBILE);
        // Clearing the token after register makes the check run as a logged-out user. A second
        // number that was never registered must lead to RegisterActivity instead.
        AppConfig.tokenId = null;
        assertEquals(LoginActivity.class.getName(), verify(MOBILE).getComponent().getClassName());
        assertEquals(RegisterActivity.class.getName(), verify("13900006666").getComponent().getClassName());
    }

    @Test
    public void anEmptyMobileIsRefused() throws Exception {
        VerificationMobileActivity a = Robolectric.buildActivity(VerificationMobileActivity.class).setup().get();
        // The button starts disabled for an empty field, but performClick still runs its listener.
        // The listener answers with the error toast and starts nothing.
        assertFalse(a.getCodeButton.isEnabled());
        a.getCodeButton.performClick();
        assertEquals(a.getString(R.string.jyq_err_ver_login_mbl_error), toast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void showsTheAccount() throws Exception {
        register(MOBILE);
        UserPrefs.setLockPass(RuntimeEnvironment.getApplication(), "01258");
        AccountDetailsActivity a = Robolectric.buildActivity(AccountDetailsActivity.class).setup().get();
        final TextView mobile = (TextView) a.findViewById(R.id.textViewMobileNo);
        // The details arrive asynchronously, so the test waits for the number to be filled in
        // before reading any text.
        waitUntil(() -> mobile.length() > 0);
        // The mask keeps the first three and the last four digits: 13800005555 is shown as
        // 138****5555.
        assertEquals("138****5555", mobile.getText().toString());
        assertEquals("未认证", text(a, R.id.textViewUserName));
        assertEquals("0张", text(a, R.id.textViewBankMsg));
        // The lock pattern saved through UserPrefs before the screen opened is what makes this row
        // show the set state.
        assertEquals("已设置", text(a, R.id.textViewSetLockPass));
    }

    @Test
    public void logsOut() throws Exception {
        register(MOBILE);
        String token = AppConfig.tokenId;
        final AccountDetailsActivity a = Robolectric.buildActivity(AccountDetailsActivity.class).setup().get();
        waitUntil(() -> text(a, R.id.textViewMobileNo).length() > 0);
        a.findViewById(R.id.buttonLogOut).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> a.isFinishing());
        assertEquals(PropertyFragment.RESULT_LOGOUT, shadowOf(a).getResultCode());
        assertNull(AppConfig.tokenId);
        // The saved token is put back only to ask the server whether it still works. A failing
        // userinfo call shows that logging out also ended the session on the server.
        AppConfig.tokenId = token;
        assertFalse(userinfo().isOk());
    }
}
