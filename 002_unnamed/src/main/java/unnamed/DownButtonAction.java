/*
 * Action listener for the '-' button that decrements the spinner's value, doing nothing while that
 * button is disabled.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DownButtonAction implements ActionListener {
	final NumericSpinner spinner;

	DownButtonAction(NumericSpinner numericSpinner) {
		spinner = numericSpinner;
	}

	public void actionPerformed(ActionEvent arg0) {
		if (!spinner.downButton.isEnabled()) {
			return;
		}
		spinner.decrementValue();
	}
}
