package unnamed;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * The wheel over the spinner's editor steps the value: away from the user up, toward the user
 * down, while the matching arrow is enabled.
 */
class SpinnerMouseWheelListener implements MouseWheelListener {
	final ArrowNumericSpinner spinner;

	SpinnerMouseWheelListener(ArrowNumericSpinner spinner) {
		this.spinner = spinner;
	}

	public void mouseWheelMoved(MouseWheelEvent e) {
		if (e.getWheelRotation() < 0) {
			if (spinner.upButton.isEnabled()) {
				spinner.increment();
			}
		} else if (e.getWheelRotation() > 0 && spinner.downButton.isEnabled()) {
			spinner.decrement();
		}
	}
}
