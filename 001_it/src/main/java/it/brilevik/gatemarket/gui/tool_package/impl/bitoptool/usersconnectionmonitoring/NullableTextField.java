/*
 * Time field whose cleared zones show dashes, whose empty text is the nullValue of the owning
 * LoginTimeField, and whose Enter key presses the owner's apply button. Reads through
 * getText(offs, len) see dashes as zeros.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.usersconnectionmonitoring;


import java.awt.Point;
import java.awt.event.KeyEvent;

import javax.swing.text.BadLocationException;

class NullableTextField extends unnamed.TimeField {
	
	final LoginTimeField timeField;

	NullableTextField(final LoginTimeField timeField, boolean hours, String s, it.brilevik.gatemarket.gui.util.TimeField father) {
		super(hours, s, father);
		this.timeField = timeField;
	}

	@Override
	protected void clearCurrentZone() {
		// The caret's zone is overwritten with "--" and left selected, so the next keystroke
		// replaces it.
		final Point p = this.getZoneBounds(this.getCaretZone());
		this.replaceSection("--", p);
		this.select(p.x, p.y);
	}

	@Override
	public String getText(final int offs, final int len)
			throws BadLocationException {
		String text = super.getText(offs, len);

		// Dashes read as zeros, so a cleared zone "--" reads as "00".
		if (text.indexOf('-') != -1) {
			text = text.replaceAll("-", "0");
		}

		return text;
	}

	@Override
	public void setText(final String t) {
		super.setText(t == null ? this.timeField.nullValue : t);
	}

	@Override
	public String getEmptyValue() {
		return this.timeField.nullValue;
	}

	@Override
	public String getText() {
		final String t = super.getText();

		// timeField is still null while the superclass's constructor sets the first text
		if (this.timeField != null && this.timeField.nullValue != null
				&& this.timeField.nullValue.equals(t)) {
			return this.timeField.nullValue;
		}

		return t;
	}

	@Override
	protected void processKeyEvent(KeyEvent evt) {
		super.processKeyEvent(evt);
		// 402 is KeyEvent.KEY_RELEASED, so the apply button is clicked once per Enter release,
		// after the superclass has handled the key.
		if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER && evt.getID() == 402) {
			this.timeField.owner.apply.doClick();
		}
	}
}
