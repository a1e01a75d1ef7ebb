/*
 * Decides whether focus may leave the time field, using the event being dispatched to step between
 * hour, minute and second zones instead of leaving.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

class TimeFieldInputVerifier extends InputVerifier {

	final TimeField textField;

	TimeFieldInputVerifier(TimeField tf) {
		super();
		textField = tf;
	}


	@Override
    public boolean verify(JComponent comp) {
		AWTEvent evt = EventQueue.getCurrentEvent();
		if (evt == null) {
			return true;
		}

		if (evt instanceof KeyEvent) {
			KeyEvent ke = (KeyEvent) evt;
			// A Shift key event moves back one zone, and focus leaves only when the caret is
			// already in the first zone.
			if (ke.isShiftDown()) {
				return textField.previousField();
			}
			if (!textField.nextField()) {
				return false;
			}
		}
		if (!textField.timeField.isButtonEvent(evt)) {
			textField.setCaretPosition(0);
		}
		return true;
	}

}
