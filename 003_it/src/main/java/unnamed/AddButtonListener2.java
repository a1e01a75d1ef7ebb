/*
 * Forwards a button click to the panel it was built with, which opens the add-new dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddButtonListener2 implements ActionListener {
	final GiveOutPanel panel;

	AddButtonListener2(GiveOutPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.panel.showAddNewDialog();
	}
}
