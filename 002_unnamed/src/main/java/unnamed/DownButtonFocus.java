/*
 * Pressing the '-' button moves focus to the spinner's editor, as the button itself is set
 * unfocusable.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DownButtonFocus extends MouseAdapter {
	final NumericSpinner spinner;

	DownButtonFocus(NumericSpinner numericSpinner) {
		spinner = numericSpinner;
	}

	public void mousePressed(MouseEvent e) {
		spinner.requestEditorFocus();
	}
}
