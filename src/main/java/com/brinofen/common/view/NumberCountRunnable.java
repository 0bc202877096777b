/*
 * Counts an AutoNumber's displayed value up toward its target. Each run adds a thirtieth of
 * targetValue, clamps the value, formats the text, and posts updateRunnable again after 15 ms
 * until the target is reached.
 */
package com.brinofen.common.view;

import java.text.NumberFormat;

class NumberCountRunnable implements Runnable
{

	final AutoNumber number;
	private final NumberFormat format;

	NumberCountRunnable(AutoNumber autonumber, NumberFormat format)
	{
		this.number = autonumber;
		this.format = format;
	}

	public void run()
	{
		// advance by a thirtieth of the target each tick
		number.currentValue += number.targetValue / (double) 30;

		// The step is based on the target, not the remaining distance: start 100 and target 300
		// add 10 per tick.
		if (number.startValue < number.targetValue)
		{
			if (number.currentValue > number.targetValue)
			{
				number.currentValue = number.targetValue;
			}

			number.setText(format.format(number.currentValue));
			if (number.currentValue < number.targetValue)
				number.handler.postDelayed(number.updateRunnable, 15);
		}
		else if (number.currentValue == number.targetValue)
		{
			number.setText(format.format(number.currentValue));
		}
	}
}
