/*
 * Tests the area picker against the stub server. A province pick starts a city-level picker for a
 * result, and the city pick is passed back through the province screen, which returns both areas.
 * A refused list request shows the server's message in the error view instead of rows.
 */
package com.brinofen.jyq.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brinofen.jyq.bean.vo.AreaItem;
import com.symdata.jyq.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class SelectAreaActivityTest extends ScreenTest {

    /**
     * Builds and sets up the screen, then runs the looper until the list has rows or the error
     * layout is visible. Waiting for rows alone would time out on a refused request.
     */
    private static SelectAreaActivity open(Intent intent) throws Exception {
        final SelectAreaActivity activity = Robolectric.buildActivity(SelectAreaActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() > 0
                || activity.findViewById(R.id.linearErrorData).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Taps the row with this name, as the user does. */
    private static void pick(SelectAreaActivity activity, String name) {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built from the adapter with a null convertView instead of being read from
            // the ListView's children, so a row is found even when it is not laid out.
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.textViewAreaName)).getText().toString())) {
                row.performClick();
                // Idling runs what the click posted, such as starting the next level or setting
                // the result and finishing.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reaching here means no row had that name, which usually means the server data or the
        // area name changed.
        fail("no row " + name);
    }

    @Test
    public void provinceThenCityReturnsBoth() throws Exception {
        // RedeemingActivity opens the province level with no extras.
        SelectAreaActivity prov = open(new Intent(RuntimeEnvironment.getApplication(), SelectAreaActivity.class));
        pick(prov, "浙江省");

        // The province screen starts the city level for a result; its Intent is replayed into a
        // second SelectAreaActivity, which carries the province code the city list needs.
        ShadowActivity.IntentForResult cityRequest = shadowOf(prov).getNextStartedActivityForResult();
        SelectAreaActivity city = open(cityRequest.intent);
        pick(city, "宁波市");
        assertTrue(city.isFinishing());

        // Robolectric does not pass results between activities by itself, so the city's result
        // code and Intent are handed to the province screen by hand. The province screen then adds
        // its own pick to the result and finishes.
        shadowOf(prov).receiveResult(cityRequest.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        Intent result = shadowOf(prov).getResultIntent();
        assertEquals("浙江省", ((AreaItem) result.getSerializableExtra("prov")).getAreaName());
        // The city is checked by its code and the province by its name, so both fields of AreaItem
        // are covered.
        assertEquals("330200", ((AreaItem) result.getSerializableExtra("city")).getAreaCd());
        assertTrue(prov.isFinishing());
    }

    @Test
    public void refusedListShowsTheServerMessage() throws Exception {
        // The stub server refuses this province code, and its message text is expected verbatim in
        // textViewErrorData.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectAreaActivity.class).putExtra("provCd", "990000");
        SelectAreaActivity activity = open(intent);
        assertEquals("省份代码不存在", text(activity, R.id.textViewErrorData));
    }
}
