/*
 * Handles keys typed in the spinner's editor: '+' and '-' step the value when the matching button
 * is enabled, and in a text field a character is consumed when appending it to the text parses
 * above max.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

class KeyTypedHandler extends KeyAdapter {
	final NumericSpinner spinner;

	KeyTypedHandler(NumericSpinner numericSpinner) {
		spinner = numericSpinner;
	}

	public void keyTyped(KeyEvent e) {
		char c = e.getKeyChar();
		if (c == '+') {
			if (!spinner.upButton.isEnabled()) {
				return;
			}
			spinner.incrementValue();
			e.consume();
		} else if (c == '-') {
			if (!spinner.downButton.isEnabled()) {
				return;
			}
			spinner.decrementValue();
			e.consume();
		}
		try {
			if (!(spinner.editorComponent instanceof JTextField)) {
				return;
			}
			JTextField field = (JTextField) spinner.editorComponent;
			// A key typed over the whole text replaces it.
			String s = field.getSelectionEnd() - field.getSelectionStart() == field.getDocument().getLength() ? "" : field.getText();
			// E.g. max 100, text "10", typing '5' parses 105 and is consumed; unparsable text is
			// ignored.
			double value = Double.parseDouble(s + c);
			if (value > spinner.max) {
				e.consume();
			}
		} catch (NumberFormatException exfrm) {
		}
	}
}
