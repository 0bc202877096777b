/*
 * Opens login, registration, the two password screens and real-name certification with the extras
 * their callers pass. Each test fills in the screen, then checks both the Activity's result and
 * what the test server reports afterwards. openWithCode first has the server send a type "1" code
 * so the screen gets a jrnNo, while openWithMobile passes only the number. Most tests call
 * register beforehand so that an account exists. Screens finish after their server call returns,
 * so waitForResult polls until the Activity is finishing before checking RESULT_OK.
 */
package com.brinofen.jyq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.EditText;

import com.brinofen.common.CryptoUtil;
import com.brinofen.jyq.bean.req.ChangeLoginPwdReqData;
import com.brinofen.jyq.bean.req.LoginReqData;
import com.brinofen.jyq.bean.resp.UserinfoResp;
import com.brinofen.jyq.cache.AppConfig;
import com.symdata.jyq.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Login, register, the two passwords and real-name certification, opened as their callers open them. */
public class AccountScreensTest extends ScreenTest {

    private static final String MOBILE = "13800002222";

    /** As VerificationMobileActivity opens LoginActivity or RegisterActivity after sending a type "1" code. */
    private <T extends Activity> T openWithCode(Class<T> screen) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("mobileNo", MOBILE);
        // The screen gets the jrnNo of a code that was actually sent, so the code read later with
        // lastSmsCode belongs to this request.
        intent.putExtra("jrnNo", sendSms(MOBILE, "1").getJrnNo());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** As AccountDetailsActivity opens SetLoginPassActivity and SetPayPassActivity. */
    private <T extends Activity> T openWithMobile(Class<T> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("mobileNo", MOBILE);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void waitForResult(final Activity a) throws Exception {
        // The result code is read only once the screen is finishing, because these screens finish
        // after their server call completes.
        waitUntil(() -> a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    /**
     * Sets a login password directly on the server with a type "5" code, skipping the screens, so
     * the password login test has one to use.
     */
    private void setLoginPassword(String pass) throws Exception {
        ChangeLoginPwdReqData pwd = new ChangeLoginPwdReqData();
        pwd.setMblNo(MOBILE);
        pwd.setJrnNo(sendSms(MOBILE, "5").getJrnNo());
        pwd.setChkNo(server.lastSmsCode(MOBILE));
        pwd.setLoginPwd(CryptoUtil.encrypt(pass.getBytes()));
        assertTrue(call(AppConfig.changeLoginPwdEndpoint, pwd).isOk());
    }

    @Test
    public void logsInWithTheSmsCode() throws Exception {
        register(MOBILE);
        // With the token cleared, the screen logs in from scratch. After success a new token is
        // set, and it must appear in the loginMsg result extra.
        AppConfig.tokenId = null;
        LoginActivity a = openWithCode(LoginActivity.class);
        a.smsCodeInput.setText(server.lastSmsCode(MOBILE));
        assertTrue(a.loginButton.isEnabled());
        a.loginButton.performClick();
        waitForResult(a);
        assertTrue(shadowOf(a).getResultIntent().getStringExtra("loginMsg").contains(AppConfig.tokenId));
        assertEquals(MOBILE, userinfo().getMblNo());
        // Login also fills the cached indexUserinfoResp, not just the token.
        assertEquals(MOBILE, AppConfig.indexUserinfoResp.getUserMblNo());
    }

    @Test
    public void logsInWithTheLoginPassword() throws Exception {
        register(MOBILE);
        setLoginPassword("abc12345");
        AppConfig.tokenId = null;
        LoginActivity a = openWithCode(LoginActivity.class);
        // This tap switches the screen from SMS code entry to password entry, so passwordInput is
        // used below.
        a.findViewById(R.id.linearChangeLogin).performClick();
        a.passwordInput.setText("abc12345");
        a.loginButton.performClick();
        waitForResult(a);
        assertEquals(MOBILE, userinfo().getMblNo());
    }

    @Test
    public void loginRefusesAPasswordAgainstTheRules() throws Exception {
        register(MOBILE);
        AppConfig.tokenId = null;
        LoginActivity a = openWithCode(LoginActivity.class);
        a.findViewById(R.id.linearChangeLogin).performClick();
        // The space and the exclamation mark break the password rules. The screen refuses with its
        // own error toast and stays open.
        a.passwordInput.setText("abc 123!");
        a.loginButton.performClick();
        assertEquals(a.getString(R.string.jyq_err_login_pass_error), toast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void resendsTheCodeAndCountsDownAgain() throws Exception {
        register(MOBILE);
        AppConfig.tokenId = null;
        final long opened = SystemClock.uptimeMillis();
        final LoginActivity a = openWithCode(LoginActivity.class);
        // The countdown sleeps with SystemClock, so under Robolectric its 180 s pass at once.
        waitUntil(() -> a.countdownSeconds == 0 && SystemClock.uptimeMillis() - opened >= 180000);
        final long resent = SystemClock.uptimeMillis();
        // Tapping the timer text after the countdown sends a new code. The second wait covers a
        // complete second countdown, after which the label offers a resend again.
        a.findViewById(R.id.textViewTime).performClick();
        waitUntil(() -> a.countdownSeconds == 0 && SystemClock.uptimeMillis() - resent >= 180000);
        assertEquals("重新获取验证码", text(a, R.id.textViewTime));
        // The latest code is entered, so the login goes through with the resent code.
        a.smsCodeInput.setText(server.lastSmsCode(MOBILE));
        a.loginButton.performClick();
        waitForResult(a);
    }

    @Test
    public void registersAfterAgreeing() throws Exception {
        RegisterActivity a = openWithCode(RegisterActivity.class);
        a.smsCodeEdit.setText(server.lastSmsCode(MOBILE));
        // The first tap unticks the agreement, which disables the register button; the second tap
        // ticks it again.
        a.findViewById(R.id.imageViewCheck).performClick();
        assertFalse(a.registerButton.isEnabled());
        a.findViewById(R.id.imageViewCheck).performClick();
        assertTrue(a.registerButton.isEnabled());
        a.registerButton.performClick();
        waitForResult(a);
        assertEquals(MOBILE, userinfo().getMblNo());
    }

    @Test
    public void registerRefusesAWrongCode() throws Exception {
        RegisterActivity a = openWithCode(RegisterActivity.class);
        // Picks whichever of two six-digit values differs from the real code, so the entered code
        // is always wrong. If the real code is 000000, 111111 is typed.
        a.smsCodeEdit.setText("000000".equals(server.lastSmsCode(MOBILE)) ? "111111" : "000000");
        a.registerButton.performClick();
        assertEquals("短信验证码错误", toast());
        assertFalse(a.isFinishing());
        // A refused registration leaves the user logged out.
        assertNull(AppConfig.tokenId);
    }

    @Test
    public void agreementLinkOpensTheUserAgreement() throws Exception {
        RegisterActivity a = openWithCode(RegisterActivity.class);
        a.findViewById(R.id.textViewAgreement).performClick();
        Intent next = nextStarted(a);
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        // Only the path suffix is compared, so the test does not depend on the host in the URL.
        assertTrue(next.getStringExtra("url").endsWith("h5/user.html"));
    }

    @Test
    public void setsTheLoginPassword() throws Exception {
        register(MOBILE);
        final SetLoginPassActivity a = openWithMobile(SetLoginPassActivity.class);
        type(a, R.id.edittextLoginPass, "abc12345");
        type(a, R.id.edittextLoginPass2, "abc12345");
        // Tapping the timer text requests the code. The timer turning disabled shows that the
        // request went through and the countdown started.
        a.findViewById(R.id.textViewTime).performClick();
        waitUntil(() -> !a.findViewById(R.id.textViewTime).isEnabled());
        type(a, R.id.edittextSmsCode, server.lastSmsCode(MOBILE));
        a.findViewById(R.id.buttonLogin).performClick();
        waitForResult(a);
        LoginReqData login = new LoginReqData();
        login.setMblNo(MOBILE);
        login.setLoginPwd(CryptoUtil.encrypt("abc12345".getBytes()));
        // The new password is proven by logging in with it directly on the server, encrypted the
        // same way.
        assertTrue(call(AppConfig.loginEndpoint, login).isOk());
    }

    @Test
    public void loginPasswordsThatDifferGetNoCode() throws Exception {
        register(MOBILE);
        // The last code before the attempt is kept. An unchanged value afterwards shows that no
        // new SMS was sent for mismatched passwords.
        String code = server.lastSmsCode(MOBILE);
        SetLoginPassActivity a = openWithMobile(SetLoginPassActivity.class);
        type(a, R.id.edittextLoginPass, "abc12345");
        type(a, R.id.edittextLoginPass2, "abc12346");
        a.findViewById(R.id.textViewTime).performClick();
        assertEquals(a.getString(R.string.jyq_err_login_pass_disagree_error), toast());
        assertEquals(code, server.lastSmsCode(MOBILE));
    }

    @Test
    public void setsThePayPasswordWithAResentCode() throws Exception {
        register(MOBILE);
        final SetPayPassActivity a = openWithMobile(SetPayPassActivity.class);
        type(a, R.id.edittextLoginPass, "pay12345");
        type(a, R.id.edittextLoginPass2, "pay12345");
        a.findViewById(R.id.textViewTime).performClick();
        waitUntil(() -> !a.findViewById(R.id.textViewTime).isEnabled());
        // The countdown ticks in real seconds; it is let reach its last one, and a resend counts down again.
        a.countdownSeconds = 0;
        waitUntil(() -> a.findViewById(R.id.textViewTime).isEnabled());
        // This second tap is the resend, and the second disabled state shows a new countdown
        // started.
        a.findViewById(R.id.textViewTime).performClick();
        waitUntil(() -> !a.findViewById(R.id.textViewTime).isEnabled());
        type(a, R.id.edittextSmsCode, server.lastSmsCode(MOBILE));
        a.findViewById(R.id.buttonLogin).performClick();
        waitForResult(a);
        // The test expects the server to report "0" for payPwdFlg once the pay password is saved.
        assertEquals("0", userinfo().getPayPwdFlg());
    }

    @Test
    public void payPasswordEqualToTheMobileGetsNoCode() throws Exception {
        register(MOBILE);
        String code = server.lastSmsCode(MOBILE);
        SetPayPassActivity a = openWithMobile(SetPayPassActivity.class);
        // Using the mobile number as the pay password is refused with a local error, and, as with
        // mismatched passwords, no new code is sent.
        type(a, R.id.edittextLoginPass, MOBILE);
        type(a, R.id.edittextLoginPass2, MOBILE);
        a.findViewById(R.id.textViewTime).performClick();
        assertEquals(a.getString(R.string.jyq_err_login_passandmbl_disagree_error), toast());
        assertEquals(code, server.lastSmsCode(MOBILE));
    }

    @Test
    public void certifiesTheRealName() throws Exception {
        register(MOBILE);
        VerificationStatusActivity a = Robolectric.buildActivity(VerificationStatusActivity.class).setup().get();
        type(a, R.id.editTextUserName, "张三");
        // The ID number is typed with an upper-case final X. The result extra is expected in lower
        // case, while the server keeps the number as it was typed.
        type(a, R.id.editTextUserNo, "11010519491231002X");
        a.findViewById(R.id.buttonOk).performClick();
        waitForResult(a);
        assertEquals("11010519491231002x", shadowOf(a).getResultIntent().getStringExtra("cardId"));
        UserinfoResp info = userinfo();
        assertEquals("张三", info.getUserRealName());
        assertEquals("11010519491231002X", info.getUserIdNum());
    }

    @Test
    public void certificationRefusesABadIdNumber() throws Exception {
        register(MOBILE);
        VerificationStatusActivity a = Robolectric.buildActivity(VerificationStatusActivity.class).setup().get();
        type(a, R.id.editTextUserName, "张三");
        // This number differs from the accepted one only in its last character. The screen's own
        // check rejects it, and no real name reaches the server.
        type(a, R.id.editTextUserNo, "110105194912310021");
        a.findViewById(R.id.buttonOk).performClick();
        assertEquals(a.getString(R.string.jyq_err_ver_status_no_error), toast());
        assertNull(userinfo().getUserRealName());
    }
}
