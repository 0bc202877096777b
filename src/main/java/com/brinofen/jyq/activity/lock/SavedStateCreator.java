/*
 * Rebuilds LockPatternView.SavedState from a Parcel; the untyped Creator methods delegate to the
 * typed helpers, and newArray returns an array of the requested size with every slot null.
 */
package com.brinofen.jyq.activity.lock;

import android.os.Parcel;
import android.os.Parcelable;

/* package */class SavedStateCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel in) {
		return createSavedState(in);
	}

	@Override
	public Object[] newArray(int size) {
		return createSavedStateArray(size);
	}

	public LockPatternView.SavedState createSavedState(Parcel in) {
		return new LockPatternView.SavedState(in);
	}

	public LockPatternView.SavedState[] createSavedStateArray(int size) {
		return new LockPatternView.SavedState[size];
	}
}
