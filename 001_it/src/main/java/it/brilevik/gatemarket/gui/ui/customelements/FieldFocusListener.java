package it.brilevik.gatemarket.gui.ui.customelements;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Selects the whole text when the field gains focus and ends the caret-restore window when it
 * loses it.
 */
class FieldFocusListener implements FocusListener
{
	final SelectAllTextField field;

	FieldFocusListener(SelectAllTextField field) { this.field = field; }

	@Override
	public void focusGained(FocusEvent e) { field.selectAllOnFocus(); }

	@Override
	public void focusLost(FocusEvent e) { field.clearFocusGain(); }
}
