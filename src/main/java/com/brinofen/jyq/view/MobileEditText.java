/*
 * An EditText that groups its content as three characters, then blocks of four, separated by
 * spaces. A MobileTextWatcher attached in init reformats on each edit: it runs getRawText through
 * formatText, writes the result back and passes the space-free text to the listener.
 */
package com.brinofen.jyq.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

public class MobileEditText extends EditText
{

	public MobileEditText(Context context)
	{
		super(context);
		init(context, null);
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
	
	public void init(Context context, AttributeSet attrs)
	{
		attachTextWatcher();
	}
	
	public MobileEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	public MobileEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	/**
	 * "12345678901" becomes "123 4567 8901": spaces follow indexes 2 and 6 but none after the last
	 * index 10; null returns null.
	 */
	public CharSequence formatText(String s)
	{
		if (s != null){
			StringBuffer bs = new StringBuffer();
			for(int i=0;i<s.length();i++){
				bs.append(s.charAt(i));
				if((i+1)%4==3&&i!=s.length()-1){// space after the 3rd, 7th, 11th... character
					bs.append(' ');
				}
			}
			return bs.toString();
		}
		return null;
	}
	
	private void attachTextWatcher()
	{
		addTextChangedListener(new MobileTextWatcher(this));
	}
	
	/**
	 * Removes every space, whether inserted by formatText or typed, giving the value without
	 * grouping.
	 */
	public String getRawText()
	{
		Editable editable = super.getText();
		if (editable != null){
			String text = editable.toString();
			text = text.replace(" ", "");
			return text;
		} else {
			return null;
		}
	}
	
	TextListener listener;

	public TextListener getListener()
	{
		return listener;
	}

	public void setListener(TextListener listener)
	{
		this.listener = listener;
	}
	
}
