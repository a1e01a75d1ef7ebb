/*
 * Scrolls the time zone under the caret: negative wheel rotation increments it, and any other
 * rotation, zero included, decrements it.
 */
package unnamed;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

class TimeFieldWheelListener implements MouseWheelListener {

	final TimeField textField;

	TimeFieldWheelListener(TimeField textField) {
		this.textField = textField;
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent evt) {
		if (evt.getWheelRotation() < 0) {
			textField.increment();
		} else {
			textField.decrement();
		}
	}

}
