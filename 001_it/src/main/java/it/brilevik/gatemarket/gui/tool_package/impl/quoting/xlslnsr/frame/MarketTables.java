package it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlslnsr.frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Remove Row (menu and popup): takes the selected ranges away.
 */
class MarketTables implements ActionListener {

	final XLSLsnrToolFrame frame;

	MarketTables(XLSLsnrToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.removeSelectedRows();
	}
}
