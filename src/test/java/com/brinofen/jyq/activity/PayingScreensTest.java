/*
 * Robolectric tests of paying, choosing and adding bank cards, withdrawing, and downloading the
 * update. They run against the stub server in the server field. Each test prepares the account and
 * orders first with calls such as register, certify, buy and pay, and changes server state between
 * steps, such as marking an order paid or moving today's date. It then builds the screen straight
 * from an intent carrying the extras its caller would put. Results of child screens (the gateway
 * page, the card chooser, card.io, the area picker) are played back with receiveResult, sometimes
 * using the result intent of a child activity built from the very intent the screen started.
 * openPay and openAddCard also place the user info in AppConfig.userinfoResp before building.
 */
package com.brinofen.jyq.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brinofen.common.CryptoUtil;
import com.brinofen.common.StringUtils;
import com.brinofen.jyq.activity.downloadapp.DownLoadAppUpdateService;
import com.brinofen.jyq.bean.req.BaseReqData;
import com.brinofen.jyq.bean.req.SetPayPwdReqData;
import com.brinofen.jyq.bean.resp.VersionResp;
import com.brinofen.jyq.bean.vo.AreaItem;
import com.brinofen.jyq.bean.vo.BankCardInfoItem;
import com.brinofen.jyq.bean.vo.BuiedProdItem;
import com.brinofen.jyq.cache.AppConfig;
import com.symdata.jyq.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.card.payment.CardIOActivity;
import stubserver.StubServer;

/** Paying an order, choosing and adding cards, withdrawing, and the update download. */
public class PayingScreensTest extends ScreenTest {

    /**
     * Fixed test data: ICBC is the card that openPay's intent carries with bank code 0102, and CCB
     * is the number bound or scanned with bank code 0105.
     */
    private static final String MOBILE = "13700001111";
    private static final String ID = "110101199001011234";
    private static final String ICBC = "6222020000001237";
    private static final String CCB = "6227000000000011";

    /**
     * The Robolectric application, used to build intents and to reach the package and notification
     * managers.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void paidOrderOpensTheRecordsOnReturnFromTheGatewayForm() throws Exception {
        register(MOBILE);
        certify("张三", ID);
        final PayForProductActivity pay = openPay();
        // No pay password has been set for this user, so the click goes straight to the gateway
        // web page.
        pay.findViewById(R.id.buttonBuyNow).performClick();
        Intent web = nextStarted(pay);
        assertTrue(web.getBooleanExtra("isPay", false));
        // The body holds the gateway request with its JSON quotes escaped as &quot;, so the regex
        // reads orderNo out of that escaped text.
        String body = web.getStringExtra("body");
        assertTrue(body.contains("/gateway/pay"));
        Matcher orderNo = Pattern.compile("orderNo&quot;:&quot;(\\w+)").matcher(body);
        assertTrue(orderNo.find());

        // This test and the unpaid one both return RESULT_CANCELED, so it is the server's paid
        // mark that decides between finishing and asking.
        server.markPaid(orderNo.group(1));
        shadowOf(pay).receiveResult(web, Activity.RESULT_CANCELED, null);
        // The screen learns of the payment only after its own query returns, so the test waits for
        // it to finish.
        waitUntil(() -> pay.isFinishing());
        assertEquals(TransactionRecordsActivity.class.getName(), nextStarted(pay).getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // The card is bound with the mobile number the bank holds.
        assertEquals(MOBILE, userinfo().getBankCardList().get(0).getBankMblNo());
    }

    @Test
    public void unpaidOrderAsksWhetherThePaymentSucceeded() throws Exception {
        register(MOBILE);
        certify("张三", ID);
        final PayForProductActivity pay = openPay();
        pay.findViewById(R.id.buttonBuyNow).performClick();
        // The gateway page returns while the order is still unpaid on the server.
        shadowOf(pay).receiveResult(nextStarted(pay), Activity.RESULT_CANCELED, null);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(pay.getString(R.string.jyq_err_pay_is_pay_success), shadowOf(dialog).getMessage().toString());

        // The positive button leads to the records and finishes the pay screen, as in the paid
        // case.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(TransactionRecordsActivity.class.getName(), nextStarted(pay).getComponent().getClassName());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void paymentAgreementOpensTheH5PageOfType12() throws Exception {
        register(MOBILE);
        PayForProductActivity pay = openPay();
        pay.findViewById(R.id.textViewAgreeDesc).performClick();
        // Only the ending is compared, because the url's host comes from the stub server.
        assertTrue(nextStarted(pay).getStringExtra("url").endsWith("/h5/pay.html"));
    }

    @Test
    public void emptyPayPasswordIsRefusedWhenOneIsSet() throws Exception {
        register(MOBILE);
        // A pay password is first set on the server through the SMS-checked call. It uses the
        // jrnNo from sendSms, the code the stub recorded for this mobile, and the password
        // encrypted by CryptoUtil.
        SetPayPwdReqData set = new SetPayPwdReqData();
        set.setMblNo(MOBILE);
        set.setJrnNo(sendSms(MOBILE, "6").getJrnNo());
        set.setChkNo(server.lastSmsCode(MOBILE));
        set.setPayPwd(CryptoUtil.encrypt("abc123".getBytes()));
        assertTrue(call(AppConfig.setPayPwdEndpoint, set).isOk());
        PayForProductActivity pay = openPay();
        pay.findViewById(R.id.buttonBuyNow).performClick();
        // With a password set and the field left empty, the click stops at a toast and starts
        // nothing.
        assertEquals("请输入支付密码", toast());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void chosenBoundCardReplacesTheCardOfTheOrder() throws Exception {
        register(MOBILE);
        certify("张三", ID);
        // An earlier paid purchase binds the CCB card with bank code 0105, giving the chooser a
        // card to list.
        pay(buy("1000"), CCB, "0105");
        PayForProductActivity pay = openPay();
        pay.findViewById(R.id.viewSelectBankCard).performClick();
        Intent choose = nextStarted(pay);
        // The chooser is built from the exact intent the pay screen started, so it sees the same
        // extras.
        BankCardInfoActivity cards = Robolectric.buildActivity(BankCardInfoActivity.class, choose).setup().get();
        ((ViewGroup) cards.findViewById(R.id.linearBankCards)).getChildAt(0).performClick();
        // Tapping the first bound card finishes the chooser at once, with its result set.
        assertTrue(cards.isFinishing());

        // Handing the chooser's result back replaces openPay's ICBC card with the CCB one. Only
        // the last four digits of the number are shown.
        shadowOf(pay).receiveResult(choose, Activity.RESULT_OK, shadowOf(cards).getResultIntent());
        assertEquals("中国建设银行", text(pay, R.id.textViewBankName));
        assertEquals("(尾号0011)", text(pay, R.id.textViewBankCardNum));
    }

    @Test
    public void scannedCardOfAnAcceptedBankIsReturned() throws Exception {
        register(MOBILE);
        // The camera feature is declared present, so the scan button starts CardIOActivity in this
        // environment.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        final AddBankCardActivity add = openAddCard();
        // The supported banks listed here come from the product passed in, P1001.
        assertTrue(text(add, R.id.textViewBankNames).contains("中国建设银行"));
        add.findViewById(R.id.buttonSearchCard).performClick();
        Intent scan = nextStarted(add);
        CardIOActivity camera = Robolectric.buildActivity(CardIOActivity.class, scan).setup().get();
        // The card.io form is reached by position: child 1 takes the number and child 2 confirms
        // it.
        ViewGroup form = (ViewGroup) ((ViewGroup) camera.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText(CCB);
        form.getChildAt(2).performClick();
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, shadowOf(camera).getResultIntent());

        ((EditText) add.findViewById(R.id.edittextMobilePhone)).setText(MOBILE);
        // Only the mobile is typed on this screen; the bank code 0105 in the result is worked out
        // from the scanned number.
        add.findViewById(R.id.buttonNextStep).performClick();
        waitUntil(() -> add.isFinishing());
        BankCardInfoItem item = (BankCardInfoItem) shadowOf(add).getResultIntent().getSerializableExtra("item");
        assertEquals("0105", item.getBankCode());
        assertEquals(CCB, item.getBankCardNo());
        assertEquals(MOBILE, item.getBankMblNo());
    }

    @Test
    public void addCardRefusesNoNumberAndAnUnsupportedBank() throws Exception {
        register(MOBILE);
        AddBankCardActivity add = openAddCard();
        // With no number entered, the check fails right away, so the toast is read without
        // waiting.
        add.findViewById(R.id.buttonNextStep).performClick();
        assertEquals("请输入正确的银行卡号", toast());

        // 农业银行 (0103) is not among the banks of P1001.
        ((EditText) add.findViewById(R.id.edittextBankCard)).setText("6228480000000012");
        add.findViewById(R.id.buttonNextStep).performClick();
        // The unsupported-bank answer arrives later, hence the wait, and the screen stays open.
        waitUntil(() -> "暂不支持该银行的银行卡".equals(toast()));
        assertFalse(add.isFinishing());
    }

    @Test
    public void withdrawalOfAnEndedHoldingIsSubmitted() throws Exception {
        // Buying on 20260301 and then moving today to 20260415 puts the holding past its end, so
        // it can be withdrawn.
        server.setToday("20260301");
        register(MOBILE);
        certify("张三", ID);
        buyAndPay("1000");
        server.setToday("20260415");
        // Clearing the cached user info and waiting for it to reappear ensures the screen's own
        // user info request has finished before any click.
        AppConfig.userinfoResp = null;
        final RedeemingActivity redeem = Robolectric.buildActivity(RedeemingActivity.class,
                new Intent(app, RedeemingActivity.class).putExtra("item", holding())).setup().get();
        waitUntil(() -> AppConfig.userinfoResp != null);
        redeem.findViewById(R.id.viewSelectProvCityName).performClick();
        Intent select = nextStarted(redeem);
        assertEquals(SelectAreaActivity.class.getName(), select.getComponent().getClassName());
        // The area picker's reply is played back with prov and city AreaItems, and the screen
        // joins their names with a comma.
        shadowOf(redeem).receiveResult(select, Activity.RESULT_OK,
                new Intent().putExtra("prov", area("440000", "广东省")).putExtra("city", area("440300", "深圳市")));
        assertEquals("广东省,深圳市", text(redeem, R.id.textViewProvCity));

        redeem.findViewById(R.id.buttonRedeeming).performClick();
        waitUntil(() -> redeem.isFinishing());
        assertEquals("提现申请已提交成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(redeem).getResultCode());
        // Reading the holding again from the server shows its orderBackStatus moved to 2 after the
        // submit.
        assertEquals("2", holding().getOrderBackStatus());
    }

    @Test
    public void withdrawalWithoutProvinceIsRefused() throws Exception {
        register(MOBILE);
        BuiedProdItem item = new BuiedProdItem();
        // A local item with a status and a card, and no province chosen, is enough to reach the
        // province check.
        item.setOrderBackStatus("1");
        item.setCardNo(ICBC);
        RedeemingActivity redeem = Robolectric.buildActivity(RedeemingActivity.class,
                new Intent(app, RedeemingActivity.class).putExtra("item", item)).setup().get();
        redeem.findViewById(R.id.buttonRedeeming).performClick();
        // The province and city check runs before any request, so the toast is immediate and the
        // screen stays open.
        assertEquals("请选择开户行所在省份和城市", toast());
        assertFalse(redeem.isFinishing());
    }

    @Test
    public void updateIsDownloadedAndHandedToTheInstaller() throws Exception {
        // The url comes from the stub's version reply, the same apk the main screen offers.
        VersionResp version = (VersionResp) call(AppConfig.versionEndpoint, new BaseReqData());
        Intent intent = new Intent(app, DownLoadAppUpdateService.class)
                .putExtra("Key_App_Name", app.getString(R.string.app_name))
                .putExtra("Key_Down_Url", version.getVersionUrl());
        // startCommand is called with flags 0 and start id 1. The installer intent only appears
        // later, so the test waits for it.
        Robolectric.buildService(DownLoadAppUpdateService.class, intent).create().startCommand(0, 1);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file handed to the installer must match the stub's apk resource byte for byte.
        assertArrayEquals(StringUtils.readBytes(StubServer.class.getResourceAsStream("download/jyq-1.0.1.apk")),
                StringUtils.readBytes(new File(install.getData().getPath())));
        // The first notification posted carries the finished text.
        Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("下载完成", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    // ------------------------------------------------------------------ helpers

    /** PayForProductActivity with the extras BuyProductActivity puts, for 1000 of P1001 with an ICBC card. */
    private PayForProductActivity openPay() throws Exception {
        // The same user info object is cached in AppConfig and passed as the userinfoResp extra.
        AppConfig.userinfoResp = userinfo();
        // The order is 1000 of P1001 with an expected income of 5.59, paid with ICBC under bank
        // code 0102.
        Intent intent = new Intent(app, PayForProductActivity.class).putExtra("buyprodReqData", order("1000"))
                .putExtra("userinfoResp", AppConfig.userinfoResp).putExtra("buyMoney", "1000")
                .putExtra("incomeMoney", "5.59").putExtra("bankName", "中国工商银行").putExtra("bankCode", "0102")
                .putExtra("mobile", MOBILE).putExtra("bankCardNum", ICBC).putExtra("prodDetailResp", product());
        return Robolectric.buildActivity(PayForProductActivity.class, intent).setup().get();
    }

    /** AddBankCardActivity as BuyProductActivity opens it, with the user info it has stored. */
    private AddBankCardActivity openAddCard() throws Exception {
        AppConfig.userinfoResp = userinfo();
        return Robolectric.buildActivity(AddBankCardActivity.class,
                new Intent(app, AddBankCardActivity.class).putExtra("prodDetailResp", product())).setup().get();
    }

    /**
     * Builds an area picker entry from a code and a name, as used in the playback of the area
     * picker's result.
     */
    private static AreaItem area(String code, String name) {
        AreaItem area = new AreaItem();
        area.setAreaCd(code);
        area.setAreaName(name);
        return area;
    }
}
