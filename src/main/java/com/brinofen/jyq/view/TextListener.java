/*
 * Receives the space-free text after a formatting watcher rewrites a non-empty field.
 */
package com.brinofen.jyq.view;

public interface TextListener
{
	public void onTextChanged(String rawText);
}
