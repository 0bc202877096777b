/*
 * A ViewPager that reports short taps on the current page to an OnItemClickListener and ignores
 * programmatic page changes while a finger is down. dispatchTouchEvent records where and when a
 * gesture starts, whether it moved, and the touching flag that setCurrentItem checks.
 */
package com.brinofen.jyq.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.brinofen.common.Logger;

public class MyViewPager extends ViewPager {
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyViewPager(Context context) {
		super(context);
	}

	private boolean touching = false;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean dis = super.dispatchTouchEvent(event);
		// Once the pager handles the event, parents are asked not to take over this gesture.
		if(dis)requestDisallowInterceptTouchEvent(true);
		long now = System.currentTimeMillis();
		if(event.getAction() == MotionEvent.ACTION_DOWN|| event.getAction() == MotionEvent.ACTION_MOVE){
			touching = true;
			Logger.log("isTouch=" + touching);
			// Zero in both coordinates means no start is recorded yet, so the first down or move
			// stores it and returns early.
			if(downX==0&&downY==0){
				downX = event.getX();
				downY = event.getY();
				touchDownTime = now;
				return dis;
			}
		}
		
		
		if(Math.abs(downY-event.getY())>10||Math.abs(downX-event.getX())>10) moved = true;
		if(event.getAction() == MotionEvent.ACTION_UP){
			touching = false;
			// A tap needs movement of at most 10 pixels on each axis, under 500 ms since the
			// start, a listener and at least one child.
			if(!moved&&now-touchDownTime<500&&itemClickListener!=null&&getChildCount()>0){
				itemClickListener.onItemClick(getCurrentItem());
			}
			moved = false;
			downX = downY = 0;
			touchDownTime = 0;
		}else if(event.getAction() == MotionEvent.ACTION_CANCEL){
			moved = false;
			touching = false;
			downX = downY = 0;
			touchDownTime = 0;
		}
		Logger.log("isTouch=" + touching);
		return dis;
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		// Calls made while touching are dropped, not deferred.
		if (!touching)
			super.setCurrentItem(item, smoothScroll);
	}

	OnItemClickListener itemClickListener;
	private float downX;
	private float downY;
	private boolean moved;
	private long touchDownTime;

	public static interface OnItemClickListener {
		public void onItemClick(int position);
	}

	public OnItemClickListener getItemClickListener() {
		return itemClickListener;
	}

	public void setItemClickListener(OnItemClickListener l) {
		this.itemClickListener = l;
	}

	public boolean isTouching() {
		return touching;
	}

	public void setTouching(boolean touching) {
		this.touching = touching;
	}

}
