/*
 * Action listener for the '+' button: increments the spinner's value, but only while that button
 * is enabled.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpButtonAction implements ActionListener {
	final NumericSpinner spinner;

	UpButtonAction(NumericSpinner numericSpinner) {
		spinner = numericSpinner;
	}

	public void actionPerformed(ActionEvent e) {
		if (!spinner.upButton.isEnabled()) {
			return;
		}
		spinner.incrementValue();
	}
}
