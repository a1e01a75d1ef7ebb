/*
 * Hands the OK press to finish, which validates or completes the setup and may close the dialog.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener {
	final Setup__ tp;
	OkButtonListener(Setup__ tp) {
		this.tp = tp;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		tp.finish();
	}
}
