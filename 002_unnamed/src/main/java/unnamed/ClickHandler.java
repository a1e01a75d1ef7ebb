/*
 * Steps the spinner on mouse releases in its editor, left button down and right button up,
 * skipping the release of a click that gave the editor focus.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClickHandler extends MouseAdapter {
	final NumericSpinner spinner;

	ClickHandler(NumericSpinner numericSpinner) {
		spinner = numericSpinner;
	}

	/**
	 * Checked at press time, before the click can move focus.
	 */
	public void mousePressed(MouseEvent e) {
		// first click, if text component doesn't last
		// have focus
		if (spinner.editorComponent.hasFocus()) {
			spinner.bFirstClick = false;
		} else {
			spinner.bFirstClick = true;
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (spinner.bFirstClick) {
			// Reset so only this release is skipped; a drag in the editor sets the flag too.
			spinner.bFirstClick = false;
			return;
		}
		if (e.getButton() == MouseEvent.BUTTON1) {
			if (!spinner.upButton.isEnabled()) {
				return;
			}
			spinner.decrementValue();
			e.consume();
		} else if (e.getButton() == MouseEvent.BUTTON3) {
			if (!spinner.downButton.isEnabled()) {
				return;
			}
			spinner.incrementValue();
			e.consume();
		}
	}
}
