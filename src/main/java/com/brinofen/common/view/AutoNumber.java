package com.brinofen.common.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.NumberFormat;

/**
 * TextView that counts up from 0 to the number it is given, one NumberCountRunnable tick every
 * 15 ms. The number keeps the decimals of its text, so "6.50" counts 0.00, 0.22 ... 6.50; text that
 * is not a number, and a number not above 0, is shown as it is.
 */
public class AutoNumber extends TextView
{
	double startValue;
	double currentValue;
	double targetValue;
	Handler handler = new Handler();
	Runnable updateRunnable;

	public AutoNumber(Context context)
	{
		super(context);
	}

	public AutoNumber(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setNumberText(String text, TextView.BufferType type, long delay)
	{
		setAnimatedText(text, type, delay);
	}

	/**
	 * Shows text counting up to its number; the count starts after delay ms.
	 */
	public void setAnimatedText(String text, TextView.BufferType type, long delay)
	{
		// A tick still pending for the previous number is dropped so that two counts never run at
		// once.
		if (updateRunnable != null){
			handler.removeCallbacks(updateRunnable);
			updateRunnable = null;
		}
		try
		{
			// Leading and trailing spaces are accepted here, which is why the text is trimmed
			// below.
			targetValue = Double.parseDouble(text);
		} catch (Exception e)
		{
			setText(text, type);
			return;
		}
		startValue = 0;
		// Zero and negative numbers are shown as they are, without counting.
		if (targetValue <= startValue){
			setText(text, type);
			return;
		}
		String number = text.trim();
		int dot = number.indexOf('.');
		// The decimals are taken from the text: "6.50" has its dot at index 1 and length 4, so 2
		// decimals.
		int decimals = dot < 0 ? 0 : number.length() - dot - 1;
		// This follows the default locale, so the decimal separator may be a comma.
		NumberFormat format = NumberFormat.getInstance();
		// Grouping is off, so 12345 is not shown as "12,345".
		format.setGroupingUsed(false);
		format.setMinimumFractionDigits(decimals);
		format.setMaximumFractionDigits(decimals);
		updateRunnable = new NumberCountRunnable(this, format);
		currentValue = startValue;
		setText(format.format(currentValue), type);
		handler.postDelayed(updateRunnable, delay);
	}

	/**
	 * Counts the last number up again from 0.
	 */
	public void restartAnimation()
	{
		// This does nothing before a number has been counted. A restart begins at once, without
		// the first delay.
		if (updateRunnable != null){
			handler.removeCallbacks(updateRunnable);
			currentValue = startValue;
			handler.post(updateRunnable);
		}
	}
}
