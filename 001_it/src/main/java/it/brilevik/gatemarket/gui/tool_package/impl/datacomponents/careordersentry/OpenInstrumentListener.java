/*
 * A book-button listener that asks the panel to open the current instrument's book. The panel
 * ignores the click until an instrument is set.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.careordersentry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenInstrumentListener implements ActionListener {

	final CareOrderEntryPanel panel;
	OpenInstrumentListener(CareOrderEntryPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.openInstrument();
	}
	
}
