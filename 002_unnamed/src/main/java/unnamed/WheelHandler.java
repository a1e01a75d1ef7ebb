package unnamed;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

class WheelHandler implements MouseWheelListener {
	final NumericSpinner spinner;

	WheelHandler(NumericSpinner numericSpinner) {
		spinner = numericSpinner;
	}

	/**
	 * Negative rotation steps up. The check before each step tests the matching button's enabled
	 * state.
	 */
	public void mouseWheelMoved(MouseWheelEvent e) {
		if (e.getWheelRotation() < 0) {
			// up (increment)
			if (!spinner.upButton.isEnabled()) {
				return;
			}
			spinner.incrementValue();
		} else {
			if (!spinner.downButton.isEnabled()) {
				return;
			}
			spinner.decrementValue();
		}
	}
}
