/*
 * Drives the start-up screens and the main screen's shell with Robolectric against the stub
 * server. The start screen either opens the guide or goes straight to the main screen, depending
 * on the stored version and the server day. The tests also cover the guide's pages and dots, tab
 * switching with the two-press back exit, the routing of message rows, and the about screen's
 * hidden diagnostics. Server replies arrive on request threads, so several steps wait on the main
 * looper. The tall-screen qualifier keeps enough list rows laid out for getChildAt to reach them
 * by index.
 */
package com.brinofen.jyq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brinofen.jyq.activity.downloadapp.DownLoadAppUpdateService;
import com.brinofen.jyq.cache.VersionStore;
import com.brinofen.jyq.view.PointView;
import com.symdata.jyq.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The start, the guide, the main screen's tabs, the messages and the about screen. */
@Config(qualifiers = "w400dp-h2000dp")
public class StartScreensTest extends ScreenTest {

    @Test
    public void aFirstStartShowsTheFlashThenOpensOnlyTheGuide() throws Exception {
        // This is set before setup, so the start screen sees mounted storage while it is being
        // created.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        final View flash = start.findViewById(R.id.imageViewFlashPic);
        // With no saved version this is a first start, and the flash picture must become visible
        // before the next screen opens.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return flash.getVisibility() == View.VISIBLE;
            }
        });
        // nextScreen also asserts that the start screen finished after starting the guide.
        assertEquals(LeadActivity.class.getName(), nextScreen(start).getComponent().getClassName());
        // The second sleep and idle let any later timer fire. A null here proves the start screen
        // started only the guide and not the main screen as well.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void aLaterStartWithoutAFlashOpensTheMainScreen() throws Exception {
        // Saving this version, the same one the about screen shows, makes this a later start. With
        // the day set to 20990101 the test expects no flash picture, so the main screen opens
        // directly.
        VersionStore.saveVersionName(RuntimeEnvironment.getApplication(), "1.0.0");
        server.setToday("20990101");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(JYQMainActivity.class.getName(), nextScreen(start).getComponent().getClassName());
        assertEquals(View.GONE, start.findViewById(R.id.imageViewFlashPic).getVisibility());
    }

    @Test
    public void theGuidesDotsFollowItsFourPagesAndItsButtonOpensTheMainScreen() {
        LeadActivity lead = Robolectric.buildActivity(LeadActivity.class).setup().get();
        ViewPager pager = (ViewPager) lead.findViewById(R.id.viewPager);
        // The guide has exactly four pages, and the dots must follow whichever page is current.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        assertEquals(2, ((PointView) lead.findViewById(R.id.pointView)).getSelectedIndex());
        lead.findViewById(R.id.buttonNextStep).performClick();
        // The click starts the main screen synchronously, so no looper idle is needed before
        // reading it.
        assertEquals(JYQMainActivity.class.getName(), shadowOf(lead).getNextStartedActivity().getComponent().getClassName());
        assertTrue(lead.isFinishing());
    }

    @Test
    public void theTabsSwitchPageAndLabelsAndBackTwiceExits() {
        JYQMainActivity main = Robolectric.buildActivity(JYQMainActivity.class).setup().get();
        main.findViewById(R.id.viewLCMarket).performClick();
        // The market tab is pager index 1. Its label takes the selected colour, and the recommend
        // label loses it.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.tab_pager)).getCurrentItem());
        int selected = main.getResources().getColor(R.color.jyq_tab_sel_text_color);
        assertEquals(selected, ((TextView) main.findViewById(R.id.textViewMarket)).getCurrentTextColor());
        assertFalse(selected == ((TextView) main.findViewById(R.id.textViewRecommed)).getCurrentTextColor());

        // Only ACTION_UP events are sent. The first back press shows the exit toast and leaves the
        // screen open; the second one finishes it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出JYQ理财", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void messagesListAndOpenAMessageAProductOrTheUpdate() throws Exception {
        PushMessageActivity messages = Robolectric.buildActivity(PushMessageActivity.class).setup().get();
        final ListView list = (ListView) messages.findViewById(R.id.myListView);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Row indices are counted past getHeaderViewsCount, so a pull header does not
                // shift them. At least four message rows must be laid out before any of them is
                // tapped.
                return list.getChildCount() >= list.getHeaderViewsCount() + 4;
            }
        });
        // The fourth message is a text message and opens TextActivity with its title.
        list.getChildAt(list.getHeaderViewsCount() + 3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent text = shadowOf(messages).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), text.getComponent().getClassName());
        assertEquals("欢迎使用JYQ理财", text.getStringExtra("title"));

        // The third message points at a product. Its Intent is built into a BuyProductActivity,
        // which is done once the server's product name is shown.
        list.getChildAt(list.getHeaderViewsCount() + 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final BuyProductActivity buy = Robolectric.buildActivity(BuyProductActivity.class,
                shadowOf(messages).getNextStartedActivity()).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "稳盈12周".equals(text(buy, R.id.textViewProductName));
            }
        });

        // The first message is an update. Its dialog's positive button starts
        // DownLoadAppUpdateService as a service, not as an activity.
        list.getChildAt(list.getHeaderViewsCount()).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(DownLoadAppUpdateService.class.getName(),
                shadowOf(messages).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheVersionAndTheDiagnosticsOnlyAtTheTenthTap() {
        // The controller is kept so the screen can be paused and resumed at the end.
        ActivityController<AboutActivity> screen = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity about = screen.get();
        assertEquals("1.0.0", text(about, R.id.textViewVer));
        about.findViewById(R.id.buttonLead).performClick();
        assertTrue(shadowOf(about).getNextStartedActivity().getBooleanExtra("isFromAbout", false));
        TextView sysInfo = (TextView) about.findViewById(R.id.textSysInfo);
        // Nine taps on the icon leave the diagnostics hidden; only the tenth reveals them.
        for (int i = 0; i < 9; i++) {
            about.findViewById(R.id.imageViewIcon).performClick();
        }
        assertEquals(View.GONE, sysInfo.getVisibility());
        about.findViewById(R.id.imageViewIcon).performClick();
        assertTrue(sysInfo.getText().toString().contains("服务器: http://203.0.113.10/"));
        // The diagnostics include the server address and the screen size, written as width x
        // height followed by a parenthesis.
        assertTrue(sysInfo.getText().toString().contains("x" + about.getResources().getDisplayMetrics().heightPixels + "("));
        // Showing the diagnostics hides the guide button, and a pause and resume brings it back.
        assertEquals(View.GONE, about.findViewById(R.id.buttonLead).getVisibility());
        screen.pause().resume();
        assertEquals(View.VISIBLE, about.findViewById(R.id.buttonLead).getVisibility());
    }

    /**
     * Waits for the next started screen and requires the start screen to have finished after
     * starting it.
     */
    private static Intent nextScreen(Activity start) throws Exception {
        Intent next = nextStarted(start);
        assertTrue(start.isFinishing());
        return next;
    }
}
