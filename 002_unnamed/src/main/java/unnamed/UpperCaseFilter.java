/*
 * Upper-cases every inserted or replacing string before passing it to the default filter, so text
 * in the instrument combo's editor reaches the document in capitals.
 */
package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

class UpperCaseFilter extends DocumentFilter {
	final InstrumentSelectorPanel panel;

	UpperCaseFilter(InstrumentSelectorPanel panel) {
		super();
		this.panel = panel;
	}

	/** The same filter for a field of no instrument panel (the transaction report form's codes). */
	UpperCaseFilter() {
		this(null);
	}

	@Override
	public void insertString(DocumentFilter.FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
		super.insertString(fb, offset, string.toUpperCase(), attr);
	}

	@Override
	public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
		// Covers typing over a selection and pasting, which go through replace rather than
		// insertString.
		super.replace(fb, offset, length, text.toUpperCase(), attrs);
	}
}
