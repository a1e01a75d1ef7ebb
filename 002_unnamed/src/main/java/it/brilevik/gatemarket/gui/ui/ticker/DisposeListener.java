/*
 * Disposes the dialog it was built with each time its action fires, which closes that window and
 * releases its native resources.
 */
package it.brilevik.gatemarket.gui.ui.ticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class DisposeListener implements ActionListener {
	final JDialog dialog;
	final Test test;

	DisposeListener(Test test, JDialog dialog) {
		this.test = test;
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
