package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The info panel's Apply: its row goes to the panel's listeners.
 */
class ApplyActionListener implements ActionListener {
	final GInfoPanel panel;

	ApplyActionListener(GInfoPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.notifyApply();
	}
}
