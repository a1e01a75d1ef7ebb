package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The spinner's down arrow steps the value down.
 */
class SpinnerDownActionListener implements ActionListener {
	final ArrowNumericSpinner spinner;

	SpinnerDownActionListener(ArrowNumericSpinner spinner) {
		this.spinner = spinner;
	}

	public void actionPerformed(ActionEvent e) {
		spinner.decrement();
	}
}
