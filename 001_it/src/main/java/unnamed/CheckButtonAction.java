package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Checks or unchecks the selected trades of a trades query window. */
class CheckButtonAction implements ActionListener {

	private final TradesQueryWindow window;

	CheckButtonAction(TradesQueryWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.toggleRowSelection();
	}
}
