/*
 * Finishes a pending instrument lookup. When the instrument's Description equals the tool's
 * awaited nsDescription, it clears that wait, unsubscribes the session from "updateInstrument",
 * selects the instrument and runs any follow-up instrCreationRunnable.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import unnamed.BrokerListener;
import unnamed.EventBus;

class InstrumentUpdateTask implements Runnable {
	final OrderEntryTool tool;
	final Instrument instrument;
	final BrokerListener session;
	InstrumentUpdateTask (OrderEntryTool tool, Instrument instrument, BrokerListener session) {
		this.tool = tool; 
		this.instrument = instrument;
		this.session = session;
	}
	public void run() {
		String descr = instrument.getProperties().getProperty ("Description");
		if (descr != null && descr.equals (tool.nsDescription)) {
			// Clearing nsDescription first means a later update with the same description no
			// longer matches.
			tool.nsDescription = null;
			String msgLabel = "updateInstrument"; 
			EventBus.unsubscribe(msgLabel, session);
			tool.component.instrumentSelectorEx.selectInstrument (instrument, true);
			if (tool.instrCreationRunnable != null) {
				tool.instrCreationRunnable.run();
			}
		}
	}
}
