/*
 * A time text field whose empty display is "--:--:--". Cleared zones show dashes, but any range
 * read through getText(int, int) returns them as zeros.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.util;

import java.awt.Point;
import java.awt.event.KeyEvent;

import javax.swing.text.BadLocationException;

import unnamed.ZoneSpinnerField;
import unnamed.SpinnerTextField;

public class MaskedTimeTextField extends SpinnerTextField {

	private String nullValue;

	public MaskedTimeTextField(boolean editable, String value, ZoneSpinnerField spinnerField) {
		super(editable, value, spinnerField);
	}

	@Override
	protected void processKeyEvent(KeyEvent keyEvent) {
		// Only KEY_PRESSED events reach the parent's zone editing; typed and released events go to
		// forwardKeyEvent.
		if (keyEvent.getID() != KeyEvent.KEY_PRESSED) {
			forwardKeyEvent(keyEvent);
		} else {
			super.processKeyEvent(keyEvent);
		}
	}

	@Override
	protected void clearCurrentZone() {

		Point zoneBounds = getZoneBounds(getCaretZone());
		
		// The zone under the caret becomes "--", and that range is then selected so the next
		// keystroke overwrites it.
		replaceSection("--", zoneBounds);
		
		this.select(zoneBounds.x, zoneBounds.y);
		
		Object s = null;
	}

	@Override
	public String getText(int p1, int p2) throws BadLocationException {
		String s = super.getText(p1, p2);
		// Dashes become zeros, so a blank "--:--:--" read over its full length gives "00:00:00".
		if (s.indexOf('-') != -1) {
			s = s.replaceAll("-", "0");
		}
		return s;
	}

	@Override
	public void setText(String value) {
		// Null or empty input is replaced by the dash placeholder rather than leaving the field
		// blank.
		if (value == null || value.isEmpty()) {
			value = nullValue;
		}
		super.setText(value);
	}

	@Override
	protected String buildDefaultText() {
		// The placeholder is created lazily here, so nullValue stays null until the parent asks
		// for default text.
		if (nullValue == null) {
			nullValue = "--:--:--";
		}
		return nullValue;
	}
	
	@Override
	public String getText() {
		String text = super.getText();
		if(nullValue != null && nullValue.equals(text)) {
			return nullValue;
		}
		return text;
	}
	
	@Override
	public String getDefaultText() {
		return nullValue;
	}
}
