package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The info panel's Cancel: its listeners are told nothing was chosen.
 */
class InfoCancelActionListener implements ActionListener {
	final GInfoPanel panel;

	InfoCancelActionListener(GInfoPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.notifyCancel();
	}
}
