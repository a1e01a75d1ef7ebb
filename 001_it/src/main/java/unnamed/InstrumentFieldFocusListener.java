/*
 * Focus listener that, on the first focus of the instrument combo, puts the caret at the end of
 * its editor text.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

class InstrumentFieldFocusListener
	extends FocusAdapter
{
	final InstrumentPanel panel;

	InstrumentFieldFocusListener(InstrumentPanel _t)
	{
		panel = _t;
	}

	public void focusGained(FocusEvent e)
	{
		super.focusGained(e);

		// Removing itself makes the caret move happen only once.
		panel.instrumentField.removeFocusListener(this);

		JTextField textfield = (JTextField) panel.instrumentField.getEditor().getEditorComponent();

		int len = textfield.getText().length();

		// End then start both set to the length leave an empty selection at the end, e.g. text
		// "ABC" puts the caret at 3.
		textfield.setSelectionEnd(len);
		textfield.setSelectionStart(len);
	}
}
