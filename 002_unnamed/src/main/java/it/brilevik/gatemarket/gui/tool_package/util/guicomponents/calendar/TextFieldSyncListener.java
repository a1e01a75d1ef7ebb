/*
 * Passes each change to an AWT TextField's text on to its DatePickerField through setAsText, so
 * the picker receives every edit as it is typed.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

class TextFieldSyncListener implements TextListener {
	final DatePickerField owner;
	final TextField textField;
	TextFieldSyncListener(	DatePickerField owner,
							TextField textField){

		this.owner=owner;
		this.textField=textField;
	}
    public void textValueChanged(TextEvent e) {
		owner.setAsText(textField.getText());
    }
}
