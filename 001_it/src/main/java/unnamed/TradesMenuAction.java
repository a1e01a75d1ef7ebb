package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Counts the totals again over the trades shown and not unchecked. */
class TradesMenuAction implements ActionListener {

	private final TradesQueryWindow window;

	TradesMenuAction(TradesQueryWindow window) {
		this.window = window;
	}

	public void actionPerformed(ActionEvent e) {
		window.showWithChecked();
	}
}
