package com.brinofen.jyq.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.symdata.jyq.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.ServerTest;

/** A screen test: the stub server runs, and the main looper is run until the screen has its reply. */
public abstract class ScreenTest extends ServerTest {

    /** The main screen that openTab opened. */
    protected JYQMainActivity main;

    /** Runs the main looper until the condition holds, while the request threads answer. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The limit is ten seconds. The looper is idled before every check so replies already
        // posted reach the screen, and the timeout is asserted only after a failed check, so a
        // condition that already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The real sleep gives the request threads time to answer and post their replies.
            Thread.sleep(20);
        }
    }

    /** Opens the main screen, taps a tab and returns that tab's view. */
    protected View openTab(int tabId, String tag) {
        // setup() runs create, start and resume, so the tab views exist before the click.
        main = Robolectric.buildActivity(JYQMainActivity.class).setup().get();
        main.findViewById(tabId).performClick();
        // Idling runs the work the click posted, so the tab's fragment and its view are in place
        // before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Waits for the activity to start a screen and returns its Intent. */
    static Intent nextStarted(Activity activity) throws Exception {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for a toast and returns its text (BaseActivity shows it in its own view). */
    static String toast() throws Exception {
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textViewToast)).getText().toString();
    }

    /** A pull on the list: down by dy pixels (positive) or up (negative), then release. */
    public static void pull(View list, int dy) {
        // With dy = -600 the ys are 1000, 940, 400, 400, 400: a small first move, then the full
        // distance held for two moves before the release at 400.
        int[] ys = {1000, 1000 + dy / 10, 1000 + dy, 1000 + dy, 1000 + dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // The events are 10 ms apart (0 to 40) and x stays at 50. The down time is 0
            // throughout, so all five read as one gesture.
            list.onTouchEvent(MotionEvent.obtain(0, 10 * i, actions[i], 50, ys[i], 0));
        }
    }
}
