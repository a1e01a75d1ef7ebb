/*
 * Feeds key state to AutoCompletion around each keystroke. A press marks the input as just typed,
 * so the document completes text inserted before the release. In strict mode a press also records
 * whether backspace had a selection, or saves the text before Delete. The release then checks the
 * text that Delete left and clears the typing mark.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class AutoCompletionKeyHandler extends KeyAdapter {

	private boolean deletePressed;
	private String textBeforeDelete;
	final AutoCompletion autoCompletion;

	AutoCompletionKeyHandler(AutoCompletion autoCompletion) {
		super();
		this.autoCompletion = autoCompletion;
	}

	public void keyPressed(KeyEvent e) {
		// Cleared on every press, so only the latest key decides whether a removal counts as a
		// backspace.
		this.autoCompletion.backspacing = false;
		switch (e.getKeyCode()) {
		case KeyEvent.VK_BACK_SPACE:
			if (this.autoCompletion.isStrictMode()) {
				this.autoCompletion.backspacing = true;
				this.autoCompletion.hadSelection = this.autoCompletion
						.getTextComponent().getSelectionStart() != this.autoCompletion
						.getTextComponent().getSelectionEnd();
			}
			break;
		case KeyEvent.VK_DELETE:
			if (this.autoCompletion.isStrictMode()) {
				this.deletePressed = true;
				this.textBeforeDelete = this.autoCompletion.getTextComponent()
						.getText();
			}
			break;
		}
		// ESCAPE is not counted as typing
		if (KeyEvent.VK_ESCAPE != e.getKeyCode()) {
			this.autoCompletion.setJustTyped(true);
		}
	}

	public void keyReleased(KeyEvent e) {
		super.keyReleased(e);
		try {
			if (this.deletePressed) {
				this.deletePressed = false;
				String currentText = this.autoCompletion.getTextComponent()
						.getText();
				int findIndex = this.autoCompletion.getMatcher()
						.findExactIndex(currentText);
				// An exact match selects its item and shows its text, while an emptied field
				// clears the selection.
				if (findIndex != -1) {
					if (currentText.length() == 0) {
						this.autoCompletion.setSelectedItem(null);
					} else {
						Object newItem = this.autoCompletion.getMatcher()
								.getElementAt(findIndex);
						this.autoCompletion.setSelectedItem(newItem);
						this.autoCompletion.getTextComponent().setText(
								this.autoCompletion.getMatcher().toText(newItem));
						this.autoCompletion.moveCaret(currentText.length());
					}
				} else {
					// A Delete that leaves text matching no item is undone: the text saved on the
					// press is restored and the release is consumed.
					if (this.autoCompletion.isStrictMode()) {
						// No match: restore the text before the delete
						this.autoCompletion.getTextComponent().setText(
								this.textBeforeDelete);
						e.consume();
						FocusHelper
								.restoreFocus(this.autoCompletion.textComponent);
					}
				}
			}
		} finally {
			// ESCAPE is not counted as typing
			if (KeyEvent.VK_ESCAPE != e.getKeyCode()) {
				this.autoCompletion.setJustTyped(false);
			}
		}
	}
}
