package com.brinofen.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.brinofen.common.ImageManager.ImageDesc;

/**
 * Reads an ImageDesc in the order writeToParcel writes it: id, strId, type, url.
 */
class ImageDescCreator implements Parcelable.Creator<ImageDesc> {

	@Override
	public ImageDesc createFromParcel(Parcel source) {
		// Fields must be read in exactly the order writeToParcel writes them. Any other order
		// silently mixes the fields up or throws.
		long id = source.readLong();
		String strId = source.readString();
		int type = source.readInt();
		String url = source.readString();
		return new ImageDesc(id, strId, type, url);
	}

	@Override
	public ImageDesc[] newArray(int size) {
		// The array elements start out null.
		return new ImageDesc[size];
	}
}
