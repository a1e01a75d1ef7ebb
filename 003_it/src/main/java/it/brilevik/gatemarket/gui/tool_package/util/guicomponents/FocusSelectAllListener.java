package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Selects the whole content on focus, so typing replaces the old value.
 */
class FocusSelectAllListener extends FocusAdapter {
	final DecimalField textField;
	
	FocusSelectAllListener(DecimalField textField) {
		this.textField=textField;
	}

	@Override
	public void focusGained(FocusEvent e)
    {
		String text = textField.getText();
		if(text==null)
			return;
		textField.select(0,text.length());
    }
}
