/*
 * Draws a 3x3 grid whose cell centres come from the view's current size, so the grid fits any
 * layout. Touch handling appends the digit of each newly touched cell to pattern. onDraw turns
 * that string into lines and highlighted circles, and ACTION_UP hands the string to the listener.
 * The shown pattern is saved and restored through SavedState.
 */
package com.brinofen.jyq.activity.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 手势密码的九宫格：手指划过的点依次连线，抬起时把这些点（按行编号 0-8）交给监听者。
 */
public class LockPatternView extends View {

	/** 画完一次手势 */
	public interface OnPatternListener {
		void onPatternDetected(String pattern);
	}

	private static final int COLOR_NORMAL = 0xFFCCCCCC;
	private static final int COLOR_SELECTED = 0xFF0FB5CA;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 已划过的点，按划过的顺序；抬起后仍显示，直到 clearPattern */
	private String pattern = "";
	private boolean drawing = false;
	private float touchX;
	private float touchY;
	private OnPatternListener listener;

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void clearPattern() {
		pattern = "";
		invalidate();
	}

	private float centerX(int cell) {
		// The column is cell % 3. For example, cell 5 on a 300 px wide view is in column 2, so x =
		// 2.5 * 300 / 3 = 250.
		return (cell % 3 + 0.5f) * getWidth() / 3;
	}

	private float centerY(int cell) {
		// The row is cell / 3. Cell 5 is in row 1, so on a 300 px tall view y = 1.5 * 300 / 3 =
		// 150.
		return (cell / 3 + 0.5f) * getHeight() / 3;
	}

	private float radius() {
		// A ninth of the shorter side. On a 300 x 300 view the radius is about 33.3, which leaves
		// gaps between centres that are 100 px apart.
		return Math.min(getWidth(), getHeight()) / 9f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(COLOR_SELECTED);
		for (int i = 0; i < pattern.length(); i++) {
			// Each char is a digit from 0 to 8, so subtracting '0' gives the cell index.
			int from = pattern.charAt(i) - '0';
			if (i + 1 < pattern.length()) {
				int to = pattern.charAt(i + 1) - '0';
				canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), paint);
			} else if (drawing) {
				// 最后一个点连到手指
				canvas.drawLine(centerX(from), centerY(from), touchX, touchY, paint);
			}
		}
		// The circles are drawn after the lines, so they cover the line ends.
		for (int i = 0; i < 9; i++) {
			// '0' + i is an int char code, so indexOf(int) finds the digit char that stands for
			// cell i.
			paint.setColor(pattern.indexOf('0' + i) >= 0 ? COLOR_SELECTED : COLOR_NORMAL);
			canvas.drawCircle(centerX(i), centerY(i), radius(), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A new touch starts a fresh pattern and discards the one still shown from the last
			// attempt.
			pattern = "";
			drawing = true;
		}
		// 手指落进一个还没划过的点的圆内，就连上它
		for (int i = 0; i < 9; i++) {
			// Only the current touch point is tested. A move that jumps past a cell between two
			// events leaves that cell out.
			if (pattern.indexOf('0' + i) < 0
					&& Math.hypot(touchX - centerX(i), touchY - centerY(i)) < radius()) {
				pattern += i;
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			drawing = false;
			// An ACTION_UP with no cell touched reports nothing.
			if (pattern.length() > 0 && listener != null) {
				listener.onPatternDetected(pattern);
			}
		}
		invalidate();
		// Returning true for ACTION_DOWN is what keeps the MOVE and UP events of the gesture
		// coming to this view.
		return true;
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		// Only the digit string is saved. The drawing flag and the finger position start fresh
		// after a restore.
		return new SavedState(super.onSaveInstanceState(), pattern);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The cast assumes the state came from onSaveInstanceState above.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		pattern = savedState.pattern;
	}

	/**
	 * 保存显示中的手势，由 SavedStateCreator 从 Parcel 读回。
	 */
	public static class SavedState extends BaseSavedState {
		/**
		 * Parcel looks up a public static field named CREATOR to rebuild the state.
		 */
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();

		final String pattern;

		SavedState(Parcelable superState, String pattern) {
			super(superState);
			this.pattern = pattern;
		}

		SavedState(Parcel in) {
			super(in);
			pattern = in.readString();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			// Written after the super state, in the same order the Parcel constructor reads it
			// back.
			out.writeString(pattern);
		}
	}
}
