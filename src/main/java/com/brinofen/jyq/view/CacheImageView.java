/*
 * An ImageView that draws only while it holds a live image: either a bitmap given to setImage that
 * has not been recycled, or a resource id. Plain setImageBitmap is refused, so every bitmap
 * arrives with its ImageManager.ImageDesc.
 */
package com.brinofen.jyq.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brinofen.common.ImageManager;

public class CacheImageView extends ImageView
{
	private ImageManager.ImageDesc imageDesc;
	private Bitmap bitmap;
	/**
	 * -1 means no resource is shown; setImage resets it so a bitmap takes over.
	 */
	private int resourceId = -1;
	
	public CacheImageView(Context context)
	{
		super(context);
	}

	public CacheImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public CacheImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		if (hasImage()){
			super.onDraw(canvas);
		}
	}
	
	@Override
	public void setImageBitmap(Bitmap bmp)
	{
		throw new RuntimeException("You must use setImage(Bitmap bitmap, ImageDesc imageDesc).");
	}
	
	public void setImage(Bitmap bmp, ImageManager.ImageDesc imageDesc)
	{
		// A recycled bitmap is ignored and the current image is kept; null is accepted and leaves
		// hasImage false.
		if (bmp != null && bmp.isRecycled()){
			return;
		}
		this.bitmap = bmp;
		super.setImageBitmap(bmp);
		this.imageDesc = imageDesc;
		resourceId = -1;
	}

	@Override
	public void setImageResource(int resId)
	{
		super.setImageResource(resId);
		this.resourceId = resId;
		this.bitmap = null;
	}
	
	public boolean hasImage()
	{
		return (this.bitmap != null && !bitmap.isRecycled()) || this.resourceId != -1;
	}
}
