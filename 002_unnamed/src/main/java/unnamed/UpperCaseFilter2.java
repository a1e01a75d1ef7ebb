/*
 * Document filter installed on the instrument combo's editor that upper-cases text before it
 * reaches the document, for inserted text and replacements alike, so lookups always receive
 * upper-case input.
 */
package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

class UpperCaseFilter2 extends DocumentFilter {
		final InstrumentSelectionPanel owner;

		UpperCaseFilter2(InstrumentSelectionPanel instrumentSelectionPanel) {
			super();
			this.owner = instrumentSelectionPanel;
		}

		/**
		 * This method overrides
		 * @see javax.swing.text.DocumentFilter#insertString(FilterBypass, int, String, AttributeSet)
		 */
		@Override
		public void insertString(DocumentFilter.FilterBypass arg0, int arg1, String arg2, AttributeSet arg3) throws BadLocationException {
			super.insertString(arg0, arg1, arg2.toUpperCase(), arg3);
		}

		/**
		 * This method overrides
		 * @see javax.swing.text.DocumentFilter#replace(FilterBypass, int, int, String, AttributeSet)
		 */
		@Override
		public void replace(DocumentFilter.FilterBypass arg0, int arg1, int arg2, String arg3, AttributeSet arg4) throws BadLocationException {
			// Typed characters reach the filter as replacements of an empty or selected range, as
			// do pastes, so this method handles most editing; toUpperCase uses the default locale.
			super.replace(arg0, arg1, arg2, arg3.toUpperCase(), arg4);
		}
	}
