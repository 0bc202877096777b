package com.brinofen.common.activity;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Common screen support; here only the image shown for a picture the server does not have.
 */
public class CommonBaseActivity {

	private static Bitmap notFoundBitmap;

	/**
	 * A plain grey square, made once and shared.
	 */
	public static synchronized Bitmap getNotFoundBitmap() {
		// The bitmap is rebuilt if someone recycled the shared one. Synchronizing means concurrent
		// first calls still make only one.
		if (notFoundBitmap == null || notFoundBitmap.isRecycled()) {
			// At 96 by 96 with 4 bytes per pixel, this takes 36,864 bytes.
			notFoundBitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
			notFoundBitmap.eraseColor(Color.LTGRAY);
		}
		return notFoundBitmap;
	}
}
