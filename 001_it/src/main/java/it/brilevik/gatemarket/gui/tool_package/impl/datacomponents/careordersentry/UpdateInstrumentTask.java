/*
 * A Runnable that applies one instrument to the panel. brokerMessage runs it directly on the event
 * dispatch thread or queues it there with invokeLater.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.careordersentry;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

class UpdateInstrumentTask implements Runnable {

	final Instrument instrument;
	final CareOrderEntryPanel panel;
	UpdateInstrumentTask(CareOrderEntryPanel panel, Instrument instrument) {
		this.panel = panel;
		this.instrument = instrument;
	}
	
	@Override
	public void run() {
		panel.setInstrument(instrument);
	}
}
