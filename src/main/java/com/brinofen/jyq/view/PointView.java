/*
 * Draws count filled circles in a horizontal row centered in the view, painting the one at
 * selectedIndex in selectedColor and the rest in normalColor. Setters for count, index and colors
 * trigger a redraw, and startX exposes the row's computed left position.
 */
package com.brinofen.jyq.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.symdata.jyq.R;

public class PointView extends View
{
	private int count;
	private int selectedIndex;
	private int dotRadius = 10;		// dot radius in pixel
	private int dotSpacing = 30;		// distance between dots in pixel
	public int startX;
	
	Paint paint = new Paint();
	
	private int selectedColor;
	private int normalColor;
	
	public PointView(Context context)
	{
		super(context);
		readAttributes(context, null);
	}
	
	public PointView(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		readAttributes(context, attrs);
	}

	public PointView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context,attrs, defStyle);
		readAttributes(context, attrs);
	}
	
	@Override
	protected int getSuggestedMinimumHeight()
	{
		return super.getSuggestedMinimumHeight();
	}
	
	@Override
	protected int getSuggestedMinimumWidth()
	{
		return super.getSuggestedMinimumWidth();
	}
	
	{
		// Instance initializers run before each constructor body, so readAttributes can still
		// override these defaults.
		selectedColor = 0xffffffff;
		normalColor = 0x88ffffff;
	}
	
	public void readAttributes(Context context, AttributeSet attrs)
	{
		if (attrs != null){
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PointView);
			// From XML, index 3 sets the radius (default 10), 0 the spacing (default 20, not the
			// field's 30), 1 the selected color and 2 the normal color.
			dotRadius = (int)a.getDimension(3, 10);
			dotSpacing = (int)a.getDimension(0, 20);
			selectedColor = a.getColor(1, 0xffffffff);
			normalColor = a.getColor(2, 0x88ffffff);
			a.recycle();
		}
	}
	
    @Override
    public void onDraw(Canvas canvas)
    {
    	super.onDraw(canvas);
    	paint.setAntiAlias(true);
    	int totalSpacing = (count-1) * dotSpacing;
    	// Example: width 300, count 3, spacing 30, radius 10 gives margin (300 - (60 + 30)) / 2 =
    	// 105 and centers at 105, 145 and 185.
    	int margin = (getWidth()-(totalSpacing+dotRadius*count))/2;
    	startX = margin;
    	// With count 0 nothing is drawn, and a selectedIndex outside 0 to count-1 leaves every dot
    	// in normalColor.
    	for(int i=0;i<count;i++){
    		if (i == selectedIndex){
    			paint.setColor(selectedColor);
    			canvas.drawCircle(margin+(i*(dotSpacing+dotRadius)), (getHeight()-dotRadius)/2, dotRadius, paint);
    		} else {
    			paint.setColor(normalColor);
    			canvas.drawCircle(margin+(i*(dotSpacing+dotRadius)), (getHeight()-dotRadius)/2, dotRadius*1, paint);
    		}
    	}
    }
    
    public void updateStartX()
    {
    	// Same formula as onDraw, so callers can get startX without waiting for a draw.
    	startX = (getWidth() - (this.count-1) * dotSpacing - this.count * dotRadius) / 2;
    }

	public int getCount()
	{
		return count;
	}

	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	public void setCount(int count)
	{
		this.count = count;
		invalidate();
	}

	public void setSelectedIndex(int selectedIndex)
	{
		this.selectedIndex = selectedIndex;
		invalidate();
	}

	public int getSelectedColor()
	{
		return selectedColor;
	}

	public int getNormalColor()
	{
		return normalColor;
	}

	public void setSelectedColor(int selectedColor)
	{
		this.selectedColor = selectedColor;
		invalidate();
	}

	public void setNormalColor(int normalColor)
	{
		this.normalColor = normalColor;
		invalidate();
	}
    
}
