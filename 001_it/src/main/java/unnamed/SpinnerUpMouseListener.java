package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press on the spinner's up arrow gives the focus back to the field it steps.
 */
class SpinnerUpMouseListener extends MouseAdapter {
	final ArrowNumericSpinner spinner;

	SpinnerUpMouseListener(ArrowNumericSpinner spinner) {
		this.spinner = spinner;
	}

	public void mousePressed(MouseEvent e) {
		spinner.requestFocusField();
	}
}
