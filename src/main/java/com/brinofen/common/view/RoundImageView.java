/*
 * Draws the image clipped to a circle and outlines it with a stroked ring. Each constructor sets
 * up the stroke paint and calls initView, which requests a software layer and sizes the stroke
 * from screen density before the first onDraw.
 */
package com.brinofen.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.brinofen.jyq.activity.BaseActivity;
import com.symdata.jyq.R;

import java.lang.reflect.Method;

public class RoundImageView extends ImageView
{
	/**
	 * Static, so all instances share it; onDraw sets it to half the width before each use.
	 */
	static int radius = 20;

	int borderColor;
	int layerType = View.LAYER_TYPE_NONE;
	float borderWidth = 0;
	Paint paint = new Paint();
	Path path;

	public RoundImageView(Context context)
	{
		super(context);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderWidth);
		paint.setColor(0xFFCCCCCC);
		path = new Path();
		initView();
	}

	public RoundImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderWidth);
		paint.setColor(0xFFCCCCCC);
		path = new Path();
		initView();
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderWidth);
		paint.setColor(0xFFCCCCCC);
		path = new Path();
		initView();
	}

	public void initView()
	{
		try
		{

			// Canvas.clipPath in onDraw is not supported on hardware-accelerated canvases before
			// API 18, so a software layer is requested through reflection. Failures are printed
			// and ignored.
			if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
			{
				Method method = getClass().getMethod("setLayerType", int.class,Paint.class);
				layerType = View.class.getDeclaredField("LAYER_TYPE_SOFTWARE").getInt(null);
				method.invoke(this, layerType, null);
			}
		}
		catch (Exception exc)
		{
			exc.printStackTrace();
		}

		// A density of 0 or less falls back to 2.0, which makes the border 2 px.
		if(BaseActivity.density<=0){
			BaseActivity.density=2.0f;
		}

		borderWidth = BaseActivity.density*1;
		paint.setStrokeWidth(borderWidth);

		borderColor = getContext().getResources().getColor(R.color.jyq_white_bg_color);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{

		int w = getWidth();
		int h = getHeight();
		
		radius=w/2;
		canvas.drawCircle(w/2,h/2,radius,paint);
		
		canvas.save();
		path=new Path();
		// Example: width 100 and borderWidth 2 give radius 50 and a clip circle of radius 49. The
		// 2 px ring drawn on that circle spans 48–50, so it stays inside the view.
		path.addCircle(radius, radius, radius-borderWidth/2, Path.Direction.CW);
		canvas.clipPath(path);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
		super.onDraw(canvas);
		canvas.restore();
		
		// The paint keeps borderColor from here on, so later draws also use it for the first
		// circle.
		paint.setColor(borderColor);
		canvas.drawCircle(radius, radius, radius-borderWidth/2, paint);
	}

	public int getBorderColor()
	{
		return borderColor;
	}

	public void setBorderColor(int borderColor)
	{
		this.borderColor = borderColor;
		this.invalidate();
	}

}
