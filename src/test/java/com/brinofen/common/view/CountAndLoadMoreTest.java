/*
 * Checks two custom views under Robolectric. AutoNumber's counting animation must end on exactly
 * the text it was given and leave nothing scheduled. MyListView must not call onLoadMore for a
 * pull-up once load-more is turned off.
 */
package com.brinofen.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.brinofen.jyq.activity.ScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CountAndLoadMoreTest {

    @Test
    public void countStopsAtItsNumber() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoNumber number = new AutoNumber(activity);
        number.setAnimatedText("6.50", TextView.BufferType.NORMAL, 0);
        // Idling the main looper for two seconds runs every tick the animation posts in that span.
        // A next-task time of Duration.ZERO then shows that the animation stopped instead of
        // rescheduling itself.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals("6.50", number.getText().toString());
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void aPullUpLoadsNothingOnceLoadMoreIsOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyListView list = new MyListView(activity, null);
        final boolean[] loaded = {false};
        list.setOnRefreshListener(new MyListView.OnRefreshListener() {
            public void onRefresh() {
            }

            public void onLoadMore() {
                loaded[0] = true;
            }
        });
        list.setLoadMoreEnabled(false);
        // A negative distance drags the list upward, the gesture that would otherwise ask for more
        // items.
        ScreenTest.pull(list, -600);
        assertFalse(loaded[0]);
    }
}
