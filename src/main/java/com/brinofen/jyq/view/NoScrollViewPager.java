/*
 * A ViewPager that neither intercepts nor handles touches, so swipes never change the page and
 * only code can.
 */
package com.brinofen.jyq.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不可以滑动的viewpager
 */
public class NoScrollViewPager extends ViewPager {
	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public void setCurrentItem(int item) {
		// The single-argument form jumps without smooth scrolling.
		setCurrentItem(item, false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

}
