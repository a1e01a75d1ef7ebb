package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A press on the spinner's down arrow gives the focus back to the field it steps.
 */
class SpinnerDownMouseListener extends MouseAdapter {
	final ArrowNumericSpinner spinner;

	SpinnerDownMouseListener(ArrowNumericSpinner spinner) {
		this.spinner = spinner;
	}

	public void mousePressed(MouseEvent e) {
		spinner.requestFocusField();
	}
}
