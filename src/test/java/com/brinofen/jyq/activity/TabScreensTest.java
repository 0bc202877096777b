/*
 * Exercises the four tabs of the main screen against stub server data. This covers the featured
 * product, the market list's paging by pulls, and the assets tab before and after login. It also
 * covers buying with the amount check and opening a held product that is due for withdrawal.
 * openTab keeps the built screen in main, so started Intents are read from its shadow. holdProduct
 * creates a certified user with a paid purchase. settle advances the looper's clock so counting
 * figures reach their final values before they are checked.
 */
package com.brinofen.jyq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinofen.jyq.activity.lock.LockSetupActivity;
import com.brinofen.jyq.bean.req.BaseReqData;
import com.brinofen.jyq.bean.req.BuyprodReqData;
import com.brinofen.jyq.bean.resp.IndexUserInfoResp;
import com.brinofen.jyq.bean.vo.BuiedProdItem;
import com.brinofen.jyq.cache.AppConfig;
import com.brinofen.jyq.fragment.PropertyFragment;
import com.symdata.jyq.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The four tabs of the main screen, and buying and held products opened from them. */
@Config(qualifiers = "w400dp-h2000dp")
public class TabScreensTest extends ScreenTest {

    @Test
    public void recommendShowsTheFeaturedProductAndOpensIt() throws Exception {
        // Fragments are looked up by tag: the recommend tab is "0", the market "1" and the assets
        // "2".
        View tab = openTab(R.id.viewRecommend, "0");
        // The yearly yield counts up on the screen's clock, so settle advances time until it reads
        // 6.80. The other fields are then already set.
        settle(() -> "6.80".equals(text(tab, R.id.textViewProdYearIncome)));
        assertEquals("金元宝30天", text(tab, R.id.textViewProdName));
        assertEquals("30天", text(tab, R.id.textViewLimitDays));
        assertEquals("新手专享", text(tab, R.id.textViewProdTag1));
        // The full-screen loading layout is hidden once the reply has been shown.
        assertEquals(View.GONE, tab.findViewById(R.id.linearFullLoading).getVisibility());
        tab.findViewById(R.id.buttonBuyNow).performClick();
        // Buy now opens the featured product P1001 with owner "01", the same extras a market row
        // sends.
        assertOpensProduct(shadowOf(main).getNextStartedActivity(), "P1001");
        tab.findViewById(R.id.viewAct).performClick();
        // The activity banner opens the web page whose address url builds from the given path.
        assertEquals(url("h5/activity.html"), shadowOf(main).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void marketPullUpAddsTheNextPageAndPullDownStartsAgain() throws Exception {
        // The server restarts with two products per page. The first load therefore shows two rows,
        // and one pull up fetches a third.
        restartWith(seed().fluentPut("pageSize", 2));
        ListView list = (ListView) openTab(R.id.viewLCMarket, "1").findViewById(R.id.listView);
        waitUntil(() -> rows(list) == 2);
        // With dy = -600, pull moves from y 1000 through 940 to 400 and releases there, an upward
        // pull that loads the next page.
        pull(list, -600);
        waitUntil(() -> rows(list) == 3);
        // The row added by paging is the third product, after the header offset.
        assertEquals("季季红3个月", ((TextView) list.getChildAt(list.getHeaderViewsCount() + 2)
                .findViewById(R.id.textViewProdName)).getText().toString());
        // A downward pull of 600 reloads from the first page, so the list drops back to two rows.
        pull(list, 600);
        waitUntil(() -> rows(list) == 2);
    }

    @Test
    public void myAssetsLogsInAndThenShowsTheFigures() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        View tab = openTab(R.id.viewMyProperty, "2");
        // Before login, the figures row is INVISIBLE and the login link is shown.
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.linearTwo).getVisibility());
        tab.findViewById(R.id.textViewLogin).performClick();
        // Tapping login starts VerificationMobileActivity. The test then creates the session
        // itself through holdProduct and returns RESULT_OK as the login screen would.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(VerificationMobileActivity.class.getName(), login.getComponent().getClassName());

        // The purchase is made on one server day and the figures are read nine days later. The
        // expected figures come from the server's own indexUserInfo reply, so the test does not
        // hard-code them.
        server.setToday("20260301");
        holdProduct("10000");
        server.setToday("20260310");
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, new Intent());
        IndexUserInfoResp figures = (IndexUserInfoResp) call(AppConfig.indexUserInfoEndpoint, new BaseReqData());
        settle(() -> figures.getTotalIncome().equals(text(tab, R.id.textViewTotalIncome)));
        assertEquals(figures.getYesterdayIncome(), text(tab, R.id.textViewYesterdayIncome));
        assertEquals(figures.getDealingProperty(), text(tab, R.id.textViewDealingProperty));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.linearTwo).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.textViewLogin).getVisibility());
        // After login, a dialog offers the gesture lock, and its positive button starts
        // LockSetupActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LockSetupActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The avatar is shown, and logging out from the account screen takes it away.
        ImageView avatar = (ImageView) tab.findViewById(R.id.imageLogin);
        // The avatar loads after the figures, so the test waits for its drawable.
        settle(() -> avatar.getDrawable() != null);
        tab.findViewById(R.id.textViewAccountDetails).performClick();
        Intent account = shadowOf(main).getNextStartedActivity();
        // The session is cleared as the account screen would clear it before returning
        // RESULT_LOGOUT. The fragment then drops the avatar, even though the result Intent is
        // null.
        BaseActivity.clearSession(main);
        shadowOf(main).receiveResult(account, PropertyFragment.RESULT_LOGOUT, null);
        assertNull(avatar.getDrawable());
    }

    @Test
    public void buyingFromTheMarketGoesToPaymentWithTheOrder() throws Exception {
        // The purchase binds the card, so the payment screen has a card number and a mobile number
        // to pass on.
        holdProduct("100");
        Intent product = openFromMarket(0);
        assertOpensProduct(product, "P1001");
        BuyProductActivity buy = openProduct(product);
        ((EditText) buy.findViewById(R.id.editTextBuyMoney)).setText("1000");
        // With the 6.80 yearly rate and 30 days, 1000 × 6.80% × 30 / 365 = 5.589, which is shown
        // as 5.59.
        assertEquals("5.59", text(buy, R.id.textViewIncomeMoney));
        buy.findViewById(R.id.buttonBuyNow).performClick();
        // Buy now may wait on a server reply before starting the payment, so nextStarted runs the
        // looper until it does.
        Intent pay = nextStarted(buy);
        assertEquals(PayForProductActivity.class.getName(), pay.getComponent().getClassName());
        // The order travels as a serialized BuyprodReqData carrying the product id and the amount
        // as typed.
        BuyprodReqData order = (BuyprodReqData) pay.getSerializableExtra("buyprodReqData");
        assertEquals("P1001", order.getProdId());
        assertEquals("1000", order.getPayAmt());
        assertEquals("6222020000001237", pay.getStringExtra("bankCardNum"));
        assertEquals(CARD_MOBILE, pay.getStringExtra("mobile"));
    }

    @Test
    public void anAmountThatIsNotAMultipleIsRefused() throws Exception {
        // The product is opened from a hand-built Intent with the extras a market row sends, so no
        // tab is needed.
        BuyProductActivity buy = openProduct(new Intent().putExtra("prodId", "P1001").putExtra("prodOwner", "01"));
        ((EditText) buy.findViewById(R.id.editTextBuyMoney)).setText("150");
        buy.findViewById(R.id.buttonBuyNow).performClick();
        assertEquals("购买金额须为100元的整数倍", toast());
        assertNull(shadowOf(buy).getNextStartedActivity());
    }

    @Test
    public void aHeldProductDueForWithdrawalOpensTheWithdrawal() throws Exception {
        // The purchase of the 30-day P1001 happens 45 days before the withdrawal list is opened,
        // so it is due by then.
        server.setToday("20260301");
        String orderNo = holdProduct("10000");
        server.setToday("20260415");
        View tab = openTab(R.id.viewMyProperty, "2");
        tab.findViewById(R.id.textViewGetMoney).performClick();
        HaveCastProductsActivity held = Robolectric.buildActivity(HaveCastProductsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The title shows that the held-products screen opened in its withdrawal mode from the
        // assets tab.
        assertEquals("提现", text(held, R.id.textViewTitle));
        ListView list = (ListView) held.findViewById(R.id.myListView);
        waitUntil(() -> list.getChildCount() > list.getHeaderViewsCount());
        list.getChildAt(list.getHeaderViewsCount()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent redeem = shadowOf(held).getNextStartedActivity();
        assertEquals(RedeemingActivity.class.getName(), redeem.getComponent().getClassName());
        // The item handed to RedeemingActivity is the same purchase, matched by its order number.
        assertEquals(orderNo, ((BuiedProdItem) redeem.getSerializableExtra("item")).getBuyOrderNo());
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the market tab, taps a product row and returns the Intent that the tap starts. */
    private Intent openFromMarket(int row) throws Exception {
        // The helper waits for three product rows and checks the second one's name, so the tapped
        // index lands on known data.
        ListView list = (ListView) openTab(R.id.viewLCMarket, "1").findViewById(R.id.listView);
        waitUntil(() -> list.getChildCount() >= list.getHeaderViewsCount() + 3);
        assertEquals("稳盈12周", ((TextView) list.getChildAt(list.getHeaderViewsCount() + 1)
                .findViewById(R.id.textViewProdName)).getText().toString());
        list.getChildAt(list.getHeaderViewsCount() + row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private BuyProductActivity openProduct(Intent intent) throws Exception {
        BuyProductActivity buy = Robolectric.buildActivity(BuyProductActivity.class, intent).setup().get();
        waitUntil(() -> "金元宝30天".equals(text(buy, R.id.textViewProductName)));
        return buy;
    }

    /**
     * Every product opened here has owner "01"; only the product id varies.
     */
    private void assertOpensProduct(Intent intent, String prodId) {
        assertEquals(BuyProductActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(prodId, intent.getStringExtra("prodId"));
        assertEquals("01", intent.getStringExtra("prodOwner"));
    }

    /** A certified user with a paid purchase of P1001 (which also binds the card); returns its order number. */
    private String holdProduct(String amount) throws InterruptedException {
        // The calls run in order, each one building on the user that the previous call set up.
        register("13900008888");
        certify("张三", "110101199001011234");
        return buyAndPay(amount);
    }

    /** Like waitUntil, but lets the screen's clock run too (counting figures and animations). */
    private static void settle(Callable<Boolean> condition) throws Exception {
        // Unlike waitUntil, each round advances the fake clock by 50 ms with idleFor, so delayed
        // posts and animations run. The limit stays at 10 seconds of real time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Product rows shown (the list also holds the pull header and footer). */
    private static int rows(ListView list) {
        // For example, 4 children with one pull header and one footer give 2 product rows.
        return list.getChildCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * This takes a View, unlike ScreenTest's version, because tab fragments are searched from
     * their own root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
