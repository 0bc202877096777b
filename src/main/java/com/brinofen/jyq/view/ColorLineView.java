/*
 * Draws a ring of 360 one-degree arcs. The first progress percent of them are colored from a
 * three-stop gradient and the rest a fixed light grey. animateTo resets progress to 0 and starts
 * an AnimationThread that raises it by one every 10 ms, posting a redraw each step, until it
 * reaches maxProgress. The gradient table is built on the first draw from the start, mid and end
 * colors, which readAttributes may override from XML.
 */
package com.brinofen.jyq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.symdata.jyq.R;

public class ColorLineView extends View
{

	private int startColor = 0xff0fb5ca;
	private int midColor = 0xffffe300;
	private int endColor = 0xffff5b50;
	private float strokeWidth = 6f;
	private int maxProgress = 80;	// target progress, out of 100
	private int progress = 0;	// current progress, out of 100
	private AnimationThread animThread;
	private int[] gradientColors;
		
	Paint paint = new Paint();
	
	public ColorLineView(Context context)
	{
		super(context);
		paint.setAntiAlias(true)  ;
        paint.setStyle(Paint.Style.STROKE);
        readAttributes(context, null);
	}
	
	public ColorLineView(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		paint.setAntiAlias(true)  ;
        paint.setStyle(Paint.Style.STROKE);
        readAttributes(context, attrs);
	}

	public ColorLineView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context,attrs, defStyle);
		paint.setAntiAlias(true)  ;
        paint.setStyle(Paint.Style.STROKE);
        readAttributes(context, attrs);
	}
	
	/**
	 * Styleable indices 0 to 2 supply the three colors and 3 the stroke width; any missing value
	 * keeps the field default.
	 */
	public void readAttributes(Context context, AttributeSet attrs)
	{
		if (attrs != null){
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorLineView);
			startColor = a.getColor(0, startColor);
			midColor = a.getColor(1, midColor);
			endColor = a.getColor(2, endColor);
			strokeWidth = a.getDimension(3, strokeWidth);
			a.recycle();
		}
	}
	
	public void startAnimation()
	{
		animateTo(maxProgress);	
	}
	
	/**
	 * Restarts from 0 and cancels any running animation; a target of 0 or less starts none and
	 * redraws the ring grey.
	 */
	public void animateTo(int target)
	{
		if (animThread != null){
			// The old thread sees the volatile flag at its next loop check and stops.
			animThread.cancelled = true;
		}
		this.maxProgress = target;
		this.progress = 0;
		invalidate();
		if (maxProgress > 0){
			animThread = new AnimationThread();
			animThread.start();
		}
	}
	
    @Override
    public void onDraw(Canvas canvas)
    {
    	super.onDraw(canvas);
    	paint.setStrokeWidth(strokeWidth);
        // Inset by half the stroke so the stroke stays inside the view; with stroke 6 on a 200 by
        // 200 view the oval spans 3 to 197.
        RectF oval = new RectF(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2, getHeight() - strokeWidth / 2);  
        if (gradientColors == null || gradientColors.length <= 0){
        	gradientColors = buildGradient();
        }
        
        int endProgress = progress;
        int grayColor = Color.rgb(239, 239, 244);
        // Converts percent to a count of colored segments, e.g. progress 80 gives 80*360/100 = 288
        // arcs.
        int startAngle = endProgress* 360 / 100;
        int angle = 1;
        for(int i=0; i<gradientColors.length; i++){
        	if (i < startAngle){		// the arcs before progress point
        		paint.setColor(gradientColors[i]);
        	} else {				// the arcs after progress point
        		paint.setColor(grayColor);
        	}
        	// Angle 90 is the bottom of the oval, and each segment advances one degree clockwise
        	// from there.
        	canvas.drawArc(oval, i+90, angle, false, paint);			// draw one arc at a time
        }
    }
    
    // create gradient colors
    private int[] buildGradient()
    {
    	int colors[] = new int[360];
    	int[] startColorComponent = new int[3];
	    int[] midColorComponent = new int[3];
	    int[] endColorComponent = new int[3];
	    // The masks keep only the red, green and blue bytes, so alpha is dropped and every
	    // gradient color is opaque.
	    startColorComponent[0] = (startColor&0xFF0000)>>16;
	    startColorComponent[1] = (startColor&0x00FF00)>>8;
	    startColorComponent[2] = (startColor&0x0000FF);

	    midColorComponent[0] = (midColor&0xFF0000)>>16;
	    midColorComponent[1] = (midColor&0x00FF00)>>8;
	    midColorComponent[2] = (midColor&0x0000FF);

	    endColorComponent[0] = (endColor&0xFF0000)>>16;
	    endColorComponent[1] = (endColor&0x00FF00)>>8;
	    endColorComponent[2] = (endColor&0x0000FF);
    	
	    for(int i=0;i<360;i++){
	    	int[] temp = new int[3];
	    	// Segments 0 to 179 blend start to mid and 180 to 359 blend mid to end; at i = 90 the
	    	// factor is 90*2/360, half way, with integer division rounding each channel.
	    	if (i < 180){
		    	for(int j=0; j<3; j++)
		    		temp[j] = startColorComponent[j] - (startColorComponent[j] - midColorComponent[j])*i*2/360;
	    	} else {
		    	for(int j=0; j<3; j++)
		    		temp[j] = midColorComponent[j] - (midColorComponent[j] - endColorComponent[j])*(i-180)*2/360;
	    	}
			int color = Color.rgb(temp[0], temp[1], temp[2]);
			colors[i] = color;
	    }
		return colors;
    }

    class AnimationThread extends Thread
	{
		volatile boolean cancelled = false;
		@Override
		public void run()
		{
			// Runs off the UI thread, hence postInvalidate; a target of 80 takes about 80 steps,
			// roughly 0.8 seconds.
			while (!cancelled){
				postInvalidate();
				progress++;
				if (progress >= maxProgress){
					cancelled = true;
				}
				try
				{
					Thread.sleep(10);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
    
}
