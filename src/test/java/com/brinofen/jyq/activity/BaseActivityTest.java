/*
 * Checks the error overlay of the base screen through TextActivity. postErrorData shows the
 * overlay with its message, and a tap on the overlay posts the event number that was given.
 * EventTextActivity records the event it receives so the test can read it after the main looper
 * runs.
 */
package com.brinofen.jyq.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symdata.jyq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** The text screen, noting the events it is handed. */
    public static class EventTextActivity extends TextActivity {
        /**
         * Event last passed to onEvent; zero until the retry is delivered.
         */
        int lastEvent;

        @Override
        public void onEvent(int event, Object... args) {
            lastEvent = event;
        }
    }

    @Test
    public void errorOverlayRetryPostsItsEvent() {
        EventTextActivity activity = Robolectric.buildActivity(EventTextActivity.class).setup().get();
        // Inflating the shared state views into the content frame gives findViewById the overlay
        // views to look up.
        activity.getLayoutInflater().inflate(R.layout.brinofen_common_state_views,
                (ViewGroup) activity.findViewById(android.R.id.content));

        activity.postErrorData(true, 0, 77, "查询失败");
        // The error data is posted, so the main looper is idled before the overlay is checked.
        shadowOf(Looper.getMainLooper()).idle();
        View errorView = activity.findViewById(R.id.linearErrorData);
        assertEquals(View.VISIBLE, errorView.getVisibility());
        assertEquals("查询失败", ((TextView) activity.findViewById(R.id.textViewErrorData)).getText().toString());

        errorView.performClick();
        // The retry event is also delivered through the looper, so it is idled again before
        // reading lastEvent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(77, activity.lastEvent);
    }
}
