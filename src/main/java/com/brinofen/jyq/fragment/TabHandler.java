/*
 * Runs on the fragment's handler and turns each queued message into a call on BaseTabFragment:
 * events go to onEvent, overlay ids to the matching show* or hideStates, and MSG_TOAST shows its
 * text in a centred custom toast.
 */
package com.brinofen.jyq.fragment;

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

class TabHandler extends Handler {
	final BaseTabFragment owner;

	TabHandler(BaseTabFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message m) {
		// obj holds the postEvent params array and arg1 the event id; a null obj means onEvent
		// gets no params.
		if (m.what == IdSequence.MSG_EVENT) {
			if (m.obj == null) {
				owner.onEvent(m.arg1);
			} else {
				owner.onEvent(m.arg1, (Object[]) m.obj);
			}
		} else if (m.what == IdSequence.MSG_IMAGE_LOADED) {
			// The image message's obj becomes the single param, which MarketFragment reads as
			// params[0].
			owner.onEvent(IdSequence.MSG_IMAGE_LOADED, m.obj);
		} else if (m.what == BaseTabFragment.MSG_LOADING) {
			owner.showLoading();
		} else if (m.what == BaseTabFragment.MSG_FULL_LOADING) {
			owner.showFullLoading();
		} else if (m.what == BaseTabFragment.MSG_NET_ERROR) {
			owner.showNetError();
		} else if (m.what == BaseTabFragment.MSG_ERROR_DATA) {
			owner.showErrorData();
		} else if (m.what == BaseTabFragment.MSG_NO_DATA) {
			owner.showNoData();
		} else if (m.what == BaseTabFragment.MSG_HIDE_ALL) {
			owner.hideStates();
		} else if (m.what == IdSequence.MSG_TOAST) {
			String msg = (String) m.obj;
			// getActivity() is read when the message is handled, not when the toast was requested.
			Toast toast = new Toast(owner.getActivity());
			LayoutInflater factory = (LayoutInflater) owner.getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View view = factory.inflate(
					R.layout.brinofen_common_toast_item, null);
			final TextView textView = (TextView) view
					.findViewById(R.id.textViewToast);
			textView.setText(msg);

			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setView(view);
			toast.setDuration(android.widget.Toast.LENGTH_SHORT);
			toast.show();
		}
	}
}
