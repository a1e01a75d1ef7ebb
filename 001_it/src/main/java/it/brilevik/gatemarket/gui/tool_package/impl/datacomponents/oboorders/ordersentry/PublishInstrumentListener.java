/*
 * Button action that asks the order entry controller to publish its instrument; the event itself
 * is not used.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.ordersentry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PublishInstrumentListener implements ActionListener {

	final GOrderEntryController controller;

	PublishInstrumentListener(GOrderEntryController controller) {
		this.controller = controller;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		controller.publishInstrument();
	}
}
