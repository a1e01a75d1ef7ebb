package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The spinner's up arrow steps the value up.
 */
class SpinnerUpActionListener implements ActionListener {
	final ArrowNumericSpinner spinner;

	SpinnerUpActionListener(ArrowNumericSpinner spinner) {
		this.spinner = spinner;
	}

	public void actionPerformed(ActionEvent e) {
		spinner.increment();
	}
}
