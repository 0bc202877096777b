package com.brinofen.jyq.activity;

import java.util.ArrayList;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinofen.common.IdSequence;
import com.brinofen.common.ImageManager;
import com.brinofen.common.JsonRequestTask;
import com.brinofen.common.Logger;
import com.brinofen.common.ResponseListener;
import com.brinofen.jyq.cache.AppConfig;
import com.brinofen.jyq.cache.DataKeeper;
import com.symdata.jyq.R;

/**
 * Base of every screen: events, toasts and the state overlays (layout brinofen_common_state_views)
 * pass through its BaseActivityHandler, so the post* methods may be called from request threads.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, ResponseListener {

    /**
     * Called on the UI thread for posted events; args is empty when none were passed.
     */
    public abstract void onEvent(int what, Object... args);

    /**
     * BaseActivity never calls these. Subclasses call them after setContentView, because
     * findViewById needs the layout.
     */
    public abstract void initViews();

    public abstract void setListeners();

    /** Handler codes of the overlay switches, taken from the shared counter. */
    static final int msgLoading = IdSequence.nextId++;
    /**
     * These codes are at least 0x1000 and so never equal MSG_EVENT, MSG_EVENT_ARGS, MSG_EVENT_OBJ
     * or MSG_TOAST.
     */
    static final int msgFullLoading = IdSequence.nextId++;
    static final int msgNetError = IdSequence.nextId++;
    static final int msgNoData = IdSequence.nextId++;
    static final int msgErrorData = IdSequence.nextId++;
    static final int msgHideAll = IdSequence.nextId++;

    /** Screen density, set by every screen; RoundImageView sizes its border with it. */
    public static float density;

    /** The screens not yet destroyed, so that exitApp can close them all. */
    private static final ArrayList<Activity> openActivities = new ArrayList<Activity>();

    final BaseActivityHandler handler = new BaseActivityHandler(this);

    /** Event posted when the user taps a net error, error data or no data overlay (0: none). */
    int retryEvent = 0;
    /** Event posted when the user leaves a shown state with the back key, if closeEnabled. */
    int closeEvent = 0;
    boolean closeEnabled = false;
    boolean stateShown = false;
    String errorMessage = null;

    /** The start screen clears it; nothing reads it. */
    protected boolean lockEnabled = true;
    /** Read after a lock check returns; nothing sets it. */
    protected boolean lockVerified = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is static, so the screen created last sets it for all.
        density = getResources().getDisplayMetrics().density;
        // The image cache is set up by the first screen of the process.
        if (!ImageManager.sdCardMounted) {
            ImageManager.initCache(getApplicationContext());
        }
        // Registered here so image load messages reach this screen; removed again in onDestroy.
        ImageManager.getInstance().addHandler(handler);
        // Adding and removing happen only in lifecycle calls on the main thread, so the plain list
        // is not locked.
        openActivities.add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageManager.getInstance().removeHandler(handler);
        openActivities.remove(this);
    }

    @Override
    public void onBackPressed() {
        // With an overlay shown and closing allowed, back posts closeEvent, even 0, instead of
        // leaving the screen.
        if (stateShown && closeEnabled) {
            postEvent(closeEvent);
            return;
        }
        super.onBackPressed();
    }

    public int getLayoutId() {
        return 0;
    }

    // ------------------------------------------------------------------ messages (any thread)

    public void postEvent(int what, Object... args) {
        // A call with no args sends an empty array, never null.
        Message m = handler.obtainMessage(IdSequence.MSG_EVENT_ARGS);
        m.arg1 = what;
        m.obj = args;
        m.sendToTarget();
    }

    public void postText(Object text) {
        // A null text shows as "null".
        handler.obtainMessage(IdSequence.MSG_TOAST, String.valueOf(text)).sendToTarget();
    }

    public void postText(int resId) {
        postText(getString(resId));
    }

    /** The small loading overlay. */
    public void postLoading(boolean closeEnabled, int closeEvent) {
        postState(msgLoading, closeEnabled, closeEvent, 0, null);
    }

    /** The full-screen loading overlay, shown before a first load. */
    public void postFullLoading(boolean closeEnabled, int closeEvent) {
        postState(msgFullLoading, closeEnabled, closeEvent, 0, null);
    }

    /** The error overlay with message; a tap posts retryEvent, the back key closeEvent. */
    public void postErrorData(boolean closeEnabled, int closeEvent, int retryEvent, String message) {
        postState(msgErrorData, closeEnabled, closeEvent, retryEvent, message);
    }

    /**
     * The fields must be set before the message is sent, because switchState reads errorMessage
     * when it handles it. Loading overlays reset retryEvent to 0.
     */
    private void postState(int msg, boolean closeEnabled, int closeEvent, int retryEvent, String message) {
        this.closeEnabled = closeEnabled;
        this.closeEvent = closeEvent;
        this.retryEvent = retryEvent;
        errorMessage = message;
        stateShown = true;
        handler.sendEmptyMessage(msg);
    }

    /**
     * This clears everything postState set, so the back key works normally again.
     */
    public void resetState() {
        stateShown = false;
        closeEnabled = false;
        closeEvent = 0;
        retryEvent = 0;
        errorMessage = null;
        handler.sendEmptyMessage(msgHideAll);
    }

    public void cancelRequest(JsonRequestTask task) {
        if (task != null) {
            task.cancel();
        }
    }

    // ------------------------------------------------------------------ overlays (UI thread)

    static void showLoading(BaseActivity activity) {
        activity.switchState(R.id.linearShowLoading);
    }

    static void showFullLoading(BaseActivity activity) {
        activity.switchState(R.id.linearFullLoading);
    }

    static void showNetError(BaseActivity activity) {
        activity.switchState(R.id.linearNetErrorPage);
    }

    static void showNoData(BaseActivity activity) {
        activity.switchState(R.id.linearNoData);
    }

    static void showErrorData(BaseActivity activity) {
        activity.switchState(R.id.linearErrorData);
    }

    static void hideStates(BaseActivity activity) {
        activity.switchState(0);
    }

    /**
     * Shows the overlay with the given id and hides the others (0 hides all). A screen whose layout
     * lacks an overlay view simply does not show it.
     */
    private void switchState(int shownId) {
        // All five overlays get fresh listeners on every switch, shown or not.
        setStateView(R.id.linearShowLoading, shownId, new BaseActivityLoadingClickListener(this));
        setStateView(R.id.linearFullLoading, shownId, new BaseActivityFullLoadingClickListener(this));
        setStateView(R.id.linearNetErrorPage, shownId, new BaseActivityNetErrorRetryListener(this));
        setStateView(R.id.linearErrorData, shownId, new BaseActivityErrorDataRetryListener(this));
        setStateView(R.id.linearNoData, shownId, new BaseActivityNoDataRetryListener(this));
        // Only the shown loading image animates; the other is cleared so a hidden one does not
        // keep running.
        setLoadingImage(R.id.spaceshipImage, shownId == R.id.linearShowLoading);
        setLoadingImage(R.id.spaceshipImage1, shownId == R.id.linearFullLoading);
        TextView errorText = (TextView) findViewById(R.id.textViewErrorData);
        // The message is set only when the error overlay is shown; a null message leaves the text
        // empty.
        if (errorText != null && shownId == R.id.linearErrorData) {
            errorText.setText(errorMessage);
        }
    }

    private void setStateView(int id, int shownId, View.OnClickListener listener) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(id == shownId ? View.VISIBLE : View.GONE);
            // Loading overlays get empty listeners that keep taps from the views underneath.
            view.setOnClickListener(listener);
        }
    }

    private void setLoadingImage(int id, boolean shown) {
        ImageView image = (ImageView) findViewById(id);
        if (image == null) {
            return;
        }
        if (shown) {
            image.startAnimation(AnimationUtils.loadAnimation(this, R.anim.loading_animation));
        } else {
            image.clearAnimation();
        }
    }

    // ------------------------------------------------------------------ views and input

    public void setBackListener() {
        View back = findViewById(R.id.viewBack);
        if (back != null) {
            back.setOnClickListener(new BaseActivityFinishClickListener(this));
        }
    }

    public String getInputText(EditText editText) {
        return editText.getText().toString();
    }

    /** Puts back the last valid text, with the cursor at its end. */
    public void restoreEditText(EditText editText, String text) {
        editText.setText(text);
        // text must not be null, since its length places the cursor.
        editText.setSelection(text.length());
    }

    public void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no keyboard to hide.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public float getScreenDensity() {
        return getResources().getDisplayMetrics().density;
    }

    // ------------------------------------------------------------------ dialogs

    public void showDefaultConfirmDialog(String title, String message, String negativeText,
            View.OnClickListener negative, String positiveText, View.OnClickListener positive) {
        showConfirmDialog(title, message, negativeText, negative, positiveText, positive, true);
    }

    /**
     * Two-button dialog; each button runs its listener (if any) and then dismisses the dialog.
     */
    public void showConfirmDialog(String title, String message, String negativeText,
            View.OnClickListener negative, String positiveText, View.OnClickListener positive,
            boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setNegativeButton(negativeText, null).setPositiveButton(positiveText, null)
                .setCancelable(cancelable).create();
        // The dialog is shown first because getButton returns null until then.
        dialog.show();
        // Replacing the button listeners also replaces AlertDialog's own dismiss, so the listener
        // classes dismiss it themselves.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(
                new BaseActivityDialogNegativeListener(this, negative, dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                new BaseActivityDialogPositiveListener(this, positive, dialog));
    }

    // ------------------------------------------------------------------ other screens

    public void openWebPage(String url) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /** Opens this app's page in the app market, to rate it. */
    public void encourage() {
        try {
            // Without an app for market links, the exception is caught and only logged.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            Logger.log("没有应用市场");
        }
    }

    public void showShare(String title, String content, String url, String imageUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content + " " + url);
        // A chooser is shown every time, even when a default app is set.
        startActivity(Intent.createChooser(intent, title));
    }

    /** No analytics library is part of this build, so there is nothing to start. */
    public void initAnalytics() {
    }

    // ------------------------------------------------------------------ session and app

    /** Forgets the logged-in user, in memory and in the saved data. */
    public static void clearSession(Context context) {
        // The in-memory session is cleared before the saved data.
        AppConfig.tokenId = null;
        AppConfig.userId = null;
        AppConfig.userName = null;
        AppConfig.loggedIn = false;
        AppConfig.userinfoResp = null;
        AppConfig.indexUserinfoResp = null;
        DataKeeper.clear(context);
    }

    /** Closes every screen still open. */
    public static void exitApp(Context context) {
        // This loops over a copy, because onDestroy removes each screen from the list as it
        // closes.
        for (Activity activity : new ArrayList<Activity>(openActivities)) {
            activity.finish();
        }
    }
}
