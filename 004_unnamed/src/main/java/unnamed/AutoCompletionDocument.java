/*
 * Holds the combo box editor's text and completes it as the user types, using flags owned by
 * AutoCompletion: settingSelection drops every edit, backspacing turns a removal into a caret
 * move, and justTyped or strict mode enables completion on insert.
 */
package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class AutoCompletionDocument extends PlainDocument {

	final AutoCompletion autoCompletion;

	protected AutoCompletionDocument(AutoCompletion autoCompletion) {
		super();
		this.autoCompletion = autoCompletion;
	}

	public void remove(int offs, int len) throws BadLocationException {
		if (this.autoCompletion.settingSelection) {
			return;
		}
		// With "Rome" shown and "me" selected, backspace sends remove(2,2); hadSelection lowers
		// offs to 1, and moveCaret(1) selects "ome" without deleting anything.
		if (this.autoCompletion.backspacing) {
			// Backspace only moves the caret back instead of deleting
			if (offs > 0) {
				if (this.autoCompletion.hadSelection) {
					offs--;
				}
			} else {
				FocusHelper.restoreFocus(this.autoCompletion.textComponent);
			}
			this.autoCompletion.moveCaret(offs);
		} else {
			super.remove(offs, len);
		}
	}

	public void insertString(int offset, String typedString, AttributeSet set)
			throws BadLocationException {
		if (this.autoCompletion.settingSelection) {
			return;
		}
		super.insertString(offset, typedString, set);
		// Inserting first lets the prefix lookup see the whole content: "R" typed at 0 against the
		// item "Rome" becomes "Rome" with the caret at 1, leaving "ome" selected.
		if (this.autoCompletion.isJustTyped() || this.autoCompletion.isStrictMode()) {
			String oldText = getText(0, getLength());
			int findIndex = this.autoCompletion.getMatcher().findPrefixIndex(oldText);
			if (findIndex != -1) {
				Object newItem = this.autoCompletion.getMatcher().getElementAt(findIndex);
				// Sets the selected item being matched to be consistent with
				// what the user see as the auto completed value.
				this.autoCompletion.setSelectedItem(newItem);

				String newText = this.autoCompletion.getMatcher().toText(newItem);
				this.setText(newText);
				this.autoCompletion.moveCaret(this.autoCompletion.calcCaretPosition(offset,
						typedString, newText, oldText));
			} else if (this.autoCompletion.isStrictMode()) {
				int index = this.autoCompletion.getMatcher().getSelectedIndex();
				if (index == -1 && this.autoCompletion.getMatcher().getElementCount() > 0) {
					index = 0;
					this.autoCompletion.getMatcher().selectItem(index, false);
				}
				if (index != -1) {
					Object selected = this.autoCompletion.getMatcher().getElementAt(index);
					int newPosition = offset - typedString.length();
					FocusHelper.restoreFocus(this.autoCompletion.textComponent);
					String newText = this.autoCompletion.getMatcher().toText(selected);
					this.setText(newText);
					newPosition += typedString.length();
					this.autoCompletion.moveCaret(newPosition);
				}
			}
		}
	}

	/**
	 * Uses the superclass edits, so the rewrite skips completion; without replaceWholeText only
	 * the part after the case-insensitive common prefix changes, so "rom" becoming "Rome" ends as
	 * "rome".
	 */
	protected void setText(String text) {
		try {
			if (this.autoCompletion.isReplaceWholeText()) {
				// overrides whole text
				super.remove(0, getLength());
				super.insertString(0, text, null /* no attributes */);
			} else {
				// preserves text
				String oldContent = super.getText(0, getLength());
				// calculates the first characters that has difference
				int length = oldContent.length() <= text.length() ? oldContent
						.length() : text.length();

				for (int i = 0; i < oldContent.length(); i++) {
					if (!oldContent.substring(0, length).equalsIgnoreCase(
							text.substring(0, length))) {
						length--;
					}
				}

				super.remove(length, getLength() - length);
				super.insertString(length, text.substring(length), null);
			}
		} catch (BadLocationException e) {
			throw new RuntimeException(e.toString());
		}
	}
}
