/*
 * Robolectric tests that drive JYQMainActivity on a 400 by 2000 dp screen and check which
 * activity, service or dialog each action starts. The launch tests cover two cases: the lock
 * screen when a pattern is stored, and the version dialog, whose refusal closes the app only once
 * the seed's minVersion is raised to the offered version. The tab tests open a tab through openTab
 * with its index, tap a row and read the started intent from the activity's shadow. nextScreen,
 * tap and openedUrl each take that intent off the queue, so the order of taps and checks inside a
 * test matters.
 */
package com.brinofen.jyq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brinofen.jyq.activity.lock.LockActivity;
import com.brinofen.jyq.activity.lock.UserPrefs;
import com.brinofen.jyq.cache.AppConfig;
import com.brinofen.jyq.fragment.PropertyFragment;
import com.brinofen.jyq.view.PointView;
import com.symdata.jyq.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main screen's lock and version dialog, and what its tabs' rows open. */
@Config(qualifiers = "w400dp-h2000dp")
public class MainJourneysTest extends ScreenTest {

    @Test
    public void aStoredPatternLocksTheMainScreenAtLaunch() {
        // Storing a lock pass before the activity is built is what makes setup start LockActivity.
        UserPrefs.setLockPass(RuntimeEnvironment.getApplication(), "01258");
        main = Robolectric.buildActivity(JYQMainActivity.class).setup().get();
        assertEquals(LockActivity.class.getName(), nextScreen());
    }

    @Test
    public void aNewVersionOffersTheDownload() throws Exception {
        ActivityController<JYQMainActivity> screen = Robolectric.buildActivity(JYQMainActivity.class).setup();
        main = screen.get();
        // With minVersion left as seeded, refusing the update only dismisses the dialog and the
        // activity keeps running.
        dialog("确定").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(main.isFinishing());
        // A new intent to the running activity brings the version dialog back, so the accept path
        // is checked on the same instance.
        screen.newIntent(new Intent());
        dialog("确定").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting starts a service whose Key_Down_Url extra is the apk url, the same one the
        // download test in PayingScreensTest feeds to DownLoadAppUpdateService.
        assertEquals(url("download/jyq-1.0.1.apk"), shadowOf(main).getNextStartedService().getStringExtra("Key_Down_Url"));
    }

    @Test
    public void aForcedUpdateClosesTheAppWhenRefused() throws Exception {
        JSONObject seed = seed();
        // Raising minVersion to the offered 1.0.1 makes the update forced. restartWith then
        // applies the edited seed before the activity is built.
        seed.getJSONObject("version").put("minVersion", "1.0.1");
        restartWith(seed);
        main = Robolectric.buildActivity(JYQMainActivity.class).setup().get();
        dialog("确定").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Here the same refusal finishes the activity, unlike in aNewVersionOffersTheDownload.
        assertTrue(main.isFinishing());
    }

    @Test
    public void recommendBannerOpensTheProductOfItsAd() throws Exception {
        View tab = openTab(R.id.viewRecommend, "0");
        // The banner pager has no id of its own, so it is reached as the first child of
        // layoutViewPager.
        ViewPager banner = (ViewPager) ((ViewGroup) tab.findViewById(R.id.layoutViewPager)).getChildAt(0);
        // The pager has no pages until the ads arrive, so it is paged only after it has children.
        waitUntil(() -> banner.getChildCount() > 0);
        banner.setCurrentItem(1, false);
        // PointView follows the pager: moving to page 1 selects dot 1.
        assertEquals(1, ((PointView) tab.findViewById(R.id.pointView)).getSelectedIndex());
        // A down and an up at the same point act as a tap on the current page's ad, which is the
        // second ad.
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 50, 0));
        // peek leaves the intent queued so nextScreen can still take it for the class check, while
        // buy keeps a reference for the extras.
        Intent buy = shadowOf(main).peekNextStartedActivity();
        assertEquals(BuyProductActivity.class.getName(), nextScreen());
        // Joining the two extras with a bar lets one assertion check both the product and its
        // owner.
        assertEquals("P1001|01", buy.getStringExtra("prodId") + "|" + buy.getStringExtra("prodOwner"));
    }

    @Test
    public void marketOpensTheRankingPage() throws Exception {
        assertEquals(url("h5/ranking.html"), openedUrl(openTab(R.id.viewLCMarket, "1").findViewById(R.id.viewRanking)));
    }

    @Test
    public void moreRowsOpenTheirScreens() throws Exception {
        View tab = openTab(R.id.viewMore, "3");
        assertEquals(CustomerServiceActivity.class.getName(), tap(tab, R.id.linearCustomerService));
        assertEquals(AboutActivity.class.getName(), tap(tab, R.id.linearAbout));
        tab.findViewById(R.id.linearEncourage).performClick();
        assertEquals("market://details?id=com.symdata.jyq", shadowOf(main).getNextStartedActivity().getDataString());
        tab.findViewById(R.id.linearShare).performClick();
        // The started intent wraps the ACTION_SEND intent in EXTRA_INTENT, as a chooser does.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(url("h5/activity.html"), openedUrl(tab.findViewById(R.id.linearActivityCenter)));
        assertEquals(url("h5/service.html"), openedUrl(tab.findViewById(R.id.linearServiceAgreement)));
    }

    @Test
    public void moreCheckUpdateOffersTheDownload() throws Exception {
        View tab = openTab(R.id.viewMore, "3");
        // The test waits for the row's message to reach the new-version text before it clicks the
        // row.
        waitUntil(() -> "有新版本".equals(((TextView) tab.findViewById(R.id.textViewCheckMsg)).getText().toString()));
        tab.findViewById(R.id.linearCheckUpData).performClick();
        // This dialog's positive label differs from the launch dialog's, and dialog() matches on
        // that label.
        dialog("更新").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(url("download/jyq-1.0.1.apk"), shadowOf(main).getNextStartedService().getStringExtra("Key_Down_Url"));
    }

    @Test
    public void myAssetsRowsOpenTheirScreensWhenLoggedInAndLogoutShowsTheLogin() throws Exception {
        register("13900007777");
        // loggedIn is set by hand after registering so that the assets tab draws its logged-in
        // rows.
        AppConfig.loggedIn = true;
        View tab = openTab(R.id.viewMyProperty, "2");
        assertEquals(HaveCastProductsActivity.class.getName(), tap(tab, R.id.textViewHaveProduct));
        assertEquals(TransactionRecordsActivity.class.getName(), tap(tab, R.id.textViewTradeRecord));
        assertEquals(PushMessageActivity.class.getName(), tap(tab, R.id.linearMsg));
        assertEquals(EveryProfitActivity.class.getName(), tap(tab, R.id.linearOne));
        tab.findViewById(R.id.textViewAccountDetails).performClick();
        Intent account = shadowOf(main).peekNextStartedActivity();
        assertEquals(AccountDetailsActivity.class.getName(), nextScreen());
        // The session is cleared before the logout result is delivered, so the fragment redraws
        // with no user.
        BaseActivity.clearSession(main);
        // RESULT_LOGOUT, returned for the account intent, makes the tab show the login entry and
        // hide the messages row.
        shadowOf(main).receiveResult(account, PropertyFragment.RESULT_LOGOUT, null);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.textViewLogin).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.linearMsg).getVisibility());
    }

    /**
     * Clicks a row and returns the class name of the activity it started, consuming that intent.
     */
    private String tap(View tab, int row) {
        tab.findViewById(row).performClick();
        return nextScreen();
    }

    /**
     * Takes the next started intent off the queue, so two calls in a row see two different starts.
     * If nothing was started, getComponent is called on null and the test fails.
     */
    private String nextScreen() {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps the row until it opens a page (its url comes with the H5 list), and returns that url. */
    private String openedUrl(View row) throws Exception {
        // performClick sits inside the condition, so the row is clicked again on each check until
        // a start is queued. peek leaves that start for the final get.
        waitUntil(() -> {
            row.performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        return shadowOf(main).getNextStartedActivity().getStringExtra("url");
    }

    /**
     * Returns the latest dialog only once it is showing with the given positive label, so an older
     * dialog from an earlier step is not taken.
     */
    private static AlertDialog dialog(String positive) throws Exception {
        waitUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && positive.equals(d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
