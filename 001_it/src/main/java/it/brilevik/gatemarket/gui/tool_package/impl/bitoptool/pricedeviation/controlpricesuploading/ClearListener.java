/*
 * Button action that passes each click to the panel's clearRows, which empties the table and
 * resets the counters and status bar.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.controlpricesuploading;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearListener implements ActionListener {
	final ControlPricesPanel panel;

	ClearListener(ControlPricesPanel panel2) {
		panel = panel2;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.clearRows();
	}

}
