/*
 * Exercises the gesture lock screens by simulating finger strokes on the pattern grid and checking
 * the pattern that UserPrefs stores. draw turns cell indexes into touch events. runChild opens the
 * screen a parent started for a result, draws on it and passes its result code back, drawing twice
 * on the setup screen. The tests cover switching the lock on and off, resetting it, a wrong
 * attempt, and a forgotten pattern, which logs out and leads back through
 * VerificationMobileActivity to the main screen.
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
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.brinofen.jyq.activity.lock.LockActivity;
import com.brinofen.jyq.activity.lock.LockSetupActivity;
import com.brinofen.jyq.activity.lock.UserPrefs;
import com.brinofen.jyq.cache.AppConfig;
import com.symdata.jyq.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The gesture lock, as the main screen and the lock settings open it. */
public class LockScreensTest extends ScreenTest {

    private static final String MOBILE = "13800004444";

    /** Draws the cells (0-8, by rows) on the screen's pattern grid, as a finger would. */
    private static void draw(Activity a, int... cells) {
        // Idling first lets layout run, so the grid has a real size to divide. The assertion stops
        // the test on a zero-width grid.
        shadowOf(Looper.getMainLooper()).idle();
        View grid = a.findViewById(R.id.lockPatternView);
        assertTrue(grid.getWidth() > 0);
        // The loop runs one step past the last cell. Step 0 is ACTION_DOWN on the first cell, the
        // middle steps are ACTION_MOVE, and the extra step is ACTION_UP on the last cell. For
        // cells 0, 1, 2 that gives DOWN on 0, MOVE on 1, MOVE on 2 and UP on 2.
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < cells.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    (cell % 3 + 0.5f) * grid.getWidth() / 3, (cell / 3 + 0.5f) * grid.getHeight() / 3, 0));
        }
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen the activity started for a result, and hands its result back. */
    private static Activity runChild(Activity parent, Class<? extends Activity> screen, int... cells) {
        // getNextStartedActivity removes the Intent it returns, so each runChild call takes the
        // next screen the parent started.
        Intent intent = shadowOf(parent).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity child = open(screen, intent);
        draw(child, cells);
        // On LockSetupActivity the pattern is drawn a second time, and the second draw confirms
        // the first.
        if (screen == LockSetupActivity.class) {
            draw(child, cells);
        }
        // The child's result code goes to the parent's onActivityResult with no data Intent.
        shadowOf(parent).receiveResult(intent, shadowOf(child).getResultCode(), null);
        return child;
    }

    @Test
    public void switchTurnsTheLockOnAndOff() {
        ReSetLockActivity settings = open(ReSetLockActivity.class, null);
        View line = settings.findViewById(R.id.viewLine);
        // The divider is hidden while no pattern is stored and shown once one is, so it follows
        // the switch.
        assertEquals(View.GONE, line.getVisibility());

        settings.findViewById(R.id.buttonCheckIsSetLock).performClick();
        runChild(settings, LockSetupActivity.class, 0, 1, 2, 5, 8);
        assertEquals("01258", UserPrefs.getLockPass(settings));
        assertEquals(View.VISIBLE, line.getVisibility());

        settings.findViewById(R.id.buttonCheckIsSetLock).performClick();
        // Turning the lock off goes through LockActivity, so the current pattern must be drawn
        // before it is cleared.
        runChild(settings, LockActivity.class, 0, 1, 2, 5, 8);
        assertNull(UserPrefs.getLockPass(settings));
        assertEquals(View.GONE, line.getVisibility());
    }

    @Test
    public void resetChecksTheOldPatternThenSetsANewOne() {
        UserPrefs.setLockPass(RuntimeEnvironment.getApplication(), "01258");
        ReSetLockActivity settings = open(ReSetLockActivity.class, null);
        settings.findViewById(R.id.linearReSetLock).performClick();
        runChild(settings, LockActivity.class, 0, 1, 2, 5, 8);
        // Reset first checks the old pattern in LockActivity and then sets a new three-cell
        // pattern. Cells 6, 7, 8 are stored as "678".
        runChild(settings, LockSetupActivity.class, 6, 7, 8);
        assertEquals("678", UserPrefs.getLockPass(settings));
    }

    @Test
    public void aWrongPatternKeepsTheLock() {
        UserPrefs.setLockPass(RuntimeEnvironment.getApplication(), "01258");
        LockActivity lock = open(LockActivity.class, null);
        // Cells 0, 3, 6 do not match the stored 01258, so the screen stays open with an error tip.
        // The right pattern then finishes it.
        draw(lock, 0, 3, 6);
        assertFalse(lock.isFinishing());
        assertEquals("手势密码错误，请重新绘制", text(lock, R.id.textViewLockTip));
        draw(lock, 0, 1, 2, 5, 8);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void forgettingThePatternLogsOutAndLogsInAgain() throws Exception {
        register(MOBILE);
        String token = AppConfig.tokenId;
        UserPrefs.setLockPass(RuntimeEnvironment.getApplication(), "01258");
        final LockActivity lock = open(LockActivity.class, null);
        lock.findViewById(R.id.textViewForgetLock).performClick();
        // Confirming the dialog clears the token at once, while the stored pattern goes away
        // later, hence the wait below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertNull(AppConfig.tokenId);
        waitUntil(() -> UserPrefs.getLockPass(lock) == null);
        // The old token is restored only to confirm with the server that the session ended. It is
        // then cleared again so that the next step runs logged out.
        AppConfig.tokenId = token;
        assertFalse(userinfo().isOk());
        AppConfig.tokenId = null;

        Intent intent = shadowOf(lock).getNextStartedActivity();
        // The verification screen is told it was opened from the lock. After a successful code
        // step it goes on to JYQMainActivity.
        assertTrue(intent.getBooleanExtra("isfromlock", false));
        VerificationMobileActivity verify = open(VerificationMobileActivity.class, intent);
        ((EditText) verify.findViewById(R.id.editTextMobileNo)).setText(MOBILE);
        verify.getCodeButton.performClick();
        // The login or register screen that the code button starts is answered with RESULT_OK
        // directly instead of being driven.
        shadowOf(verify).receiveResult(nextStarted(verify), Activity.RESULT_OK, new Intent());
        assertEquals(JYQMainActivity.class.getName(), nextStarted(verify).getComponent().getClassName());
    }
}
