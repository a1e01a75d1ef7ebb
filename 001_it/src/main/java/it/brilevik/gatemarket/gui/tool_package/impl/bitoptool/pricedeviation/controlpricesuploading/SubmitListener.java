/*
 * Button action that passes each click to the panel's submitPrices, which disables the window and
 * starts the submit task.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.controlpricesuploading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubmitListener implements ActionListener {
	final ControlPricesPanel panel;

	SubmitListener(ControlPricesPanel panel2) {
		panel = panel2;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.submitPrices();
	}
}
