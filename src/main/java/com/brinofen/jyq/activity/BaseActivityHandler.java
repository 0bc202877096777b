/*
 * Main-thread message handler that turns messages posted by a base activity into calls on that
 * activity. Each message id selects one branch. Event messages are forwarded to the activity's
 * onEvent. The state ids call BaseActivity's static helpers that show error, empty, loading and
 * full-screen loading views or hide them all. Toast messages show a short, centered toast with a
 * custom layout. Ids that match no branch are ignored.
 */
package com.brinofen.jyq.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brinofen.common.IdSequence;
import com.symdata.jyq.R;

class BaseActivityHandler extends Handler {
    final BaseActivity activity;

    BaseActivityHandler(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == IdSequence.MSG_EVENT_ARGS) {
            if (msg.obj == null) {
                this.activity.onEvent(msg.arg1);
            } else {
                // A non-null obj must be an Object[]; it becomes the varargs array, so its
                // elements arrive as separate arguments.
                this.activity.onEvent(msg.arg1, (Object[]) msg.obj);
            }
        } else if (msg.what == IdSequence.MSG_EVENT_OBJ) {
            // obj is wrapped as the single vararg and always reported with the image-loaded id,
            // whatever arg1 holds.
            this.activity.onEvent(IdSequence.MSG_IMAGE_LOADED, msg.obj);
        } else if (msg.what == BaseActivity.msgNetError) {
            BaseActivity.showNetError(this.activity);
        } else if (msg.what == BaseActivity.msgNoData) {
            BaseActivity.showNoData(this.activity);
        } else if (msg.what == BaseActivity.msgFullLoading) {
            BaseActivity.showFullLoading(this.activity);
        } else if (msg.what == BaseActivity.msgErrorData) {
            BaseActivity.showErrorData(this.activity);
        } else if (msg.what == BaseActivity.msgLoading) {
            BaseActivity.showLoading(this.activity);
        } else if (msg.what == BaseActivity.msgHideAll) {
            BaseActivity.hideStates(this.activity);
        } else if (msg.what == IdSequence.MSG_TOAST) {
            String text = (String) msg.obj;
            Toast toast = new Toast(this.activity);
            LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated with no parent and then set as the toast's own view; obj must
            // be a String.
            View layout = inflater.inflate(R.layout.brinofen_common_toast_item, null);
            ((TextView) layout.findViewById(R.id.textViewToast)).setText(text);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(layout);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
