/*
 * Selects all the text of an UndoableTextField whenever it gains focus, so typing replaces it. A
 * null text is skipped.
 */
package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class SelectAllOnFocusListener extends FocusAdapter
{
	final UndoableTextField textField;
	
	SelectAllOnFocusListener(UndoableTextField textField)
	{
		this.textField = textField;
	}
	public void focusGained(FocusEvent e)
	{
		String text = textField.getText();
		if (text == null) return;
		textField.select(0, text.length());
	}
}
