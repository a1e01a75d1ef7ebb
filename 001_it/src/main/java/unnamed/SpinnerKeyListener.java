package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Hands the keys pressed in the spinner's editor to the spinner, which steps on the step keys.
 */
class SpinnerKeyListener extends KeyAdapter {
	final ArrowNumericSpinner spinner;

	SpinnerKeyListener(ArrowNumericSpinner spinner) {
		this.spinner = spinner;
	}

	public void keyPressed(KeyEvent e) {
		spinner.handleKey(e);
	}
}
