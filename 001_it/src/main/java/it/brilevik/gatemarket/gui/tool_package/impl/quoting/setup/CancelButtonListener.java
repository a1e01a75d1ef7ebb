/*
 * Closes the setup dialog when Cancel is pressed, without validating the setup or notifying any
 * setup listener.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {
	
	CancelButtonListener(Setup__ tp) {
		this.tp = tp;
	}
	
	final Setup__ tp;
	
	@Override
	public void actionPerformed(ActionEvent e) {
			tp.close();
	}
}
