/*
 * Checks under Robolectric that ColorLineView invalidates itself when its target drops from 5 to
 * 0.
 */
package com.brinofen.jyq.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorLineViewTest {

    @Test
    public void aNewTargetOfZeroRedrawsTheRingGrey() throws Exception {
        ColorLineView ring = new ColorLineView(RuntimeEnvironment.getApplication());
        ring.animateTo(5);
        Thread.sleep(300);
        // Clearing the flag first means the assertion sees only invalidations caused by
        // animateTo(0).
        shadowOf(ring).clearWasInvalidated();
        ring.animateTo(0);
        assertTrue(shadowOf(ring).wasInvalidated());
    }
}
