/*
 * Reformats its MobileEditText after each edit and puts the cursor at the end.
 */
package com.brinofen.jyq.view;

import android.text.Editable;
import android.text.TextWatcher;

class MobileTextWatcher implements TextWatcher
{
	/**
	 * Raised just before the watcher's own setText, which triggers afterTextChanged again before
	 * returning; that nested call lowers the flag and returns, so the text is not reformatted
	 * endlessly.
	 */
	boolean selfChanging;
	final MobileEditText editText;
	MobileTextWatcher(MobileEditText editText)
	{
		this.editText = editText;
		selfChanging = false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{	
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		if (selfChanging == true){
			selfChanging = false;
			return;
		}
		
		CharSequence formattedText = editText.formatText(editText.getRawText());
		
		selfChanging = true;
		editText.setText(formattedText);
		if (editText.getText() == null || editText.getText().length() == 0){
			editText.setSelection(0);
		} else {
			editText.setSelection(editText.getText().length());
			// Not reached for an empty field, so clearing it notifies no one.
			if (editText.listener != null){
				editText.listener.onTextChanged(editText.getRawText());
			}
		}
	}

}
