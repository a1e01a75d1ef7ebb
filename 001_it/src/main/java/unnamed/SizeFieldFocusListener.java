/*
 * Focus listener that, the first time the size field gains focus, removes itself and places the
 * caret after the last character.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class SizeFieldFocusListener
	extends FocusAdapter
{
	final InstrumentPanel panel;

	SizeFieldFocusListener(InstrumentPanel t)
	{
		panel = t;
	}

	public void focusGained(FocusEvent e)
	{
		super.focusGained(e);
		panel.sizeField.removeFocusListener(this);
		int l = panel.sizeField.getText().length();
		panel.sizeField.setSelectionEnd(l);
		panel.sizeField.setSelectionStart(l);
	}
}
