package com.brinofen.jyq.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.Callable;

/**
 * The start command (not a test; run with mvn test -Dtest=StartApp): starts the stub server here,
 * then StartActivity as the launcher would, lets its timers run, and prints the screen it reaches
 * with its visible text.
 */
public class StartApp extends ScreenTest {

    @Test
    public void start() throws Exception {
        // External storage reported mounted, as the first-start test in StartScreensTest also
        // sets.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = nextStarted(start);
        // Builds whichever screen StartActivity chose, from the class name in its Intent.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // Runs the looper for two real seconds whatever happens, well inside waitUntil's
        // ten-second limit, so the timers of the reached screen get to fire.
        final long end = System.currentTimeMillis() + 2000;
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
        StringBuilder text = new StringBuilder();
        visibleText(screen.getWindow().getDecorView(), text);
        System.out.println("\n" + screen.getClass().getSimpleName() + ":" + text + "\n");
    }

    private static void visibleText(View view, StringBuilder text) {
        // Only shown, non-empty text views are printed, each on its own line. Groups are walked
        // depth-first in child order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
