/*
 * An EditText that keeps its content grouped into blocks of four characters separated by spaces. A
 * BankCardTextWatcher attached in init reformats the text on each edit with getRawText and
 * formatText, then reports the space-free text to the listener.
 */
package com.brinofen.jyq.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

public class BankCardEditText extends EditText
{

	public BankCardEditText(Context context)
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
	
	public BankCardEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	public BankCardEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	/**
	 * Inserts a space after every fourth character but never after the last one, so "1234567890"
	 * becomes "1234 5678 90" and "12345678" gives "1234 5678"; null stays null.
	 */
	public CharSequence formatText(String s)
	{
		if (s != null){
			StringBuffer bs = new StringBuffer();
			for(int i=0;i<s.length();i++){
				bs.append(s.charAt(i));
				if(i%4==3&&i!=s.length()-1){
					bs.append(' ');
				}
			}
			return bs.toString();
		}
		return null;
	}
	
	private void attachTextWatcher()
	{
		addTextChangedListener(new BankCardTextWatcher(this));
	}
	
	/**
	 * Strips every space, including any the user typed, so callers get the value without grouping.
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
