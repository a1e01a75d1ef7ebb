package it.brilevik.gatemarket.gui.tool_package.impl.trading;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import unnamed.TmcOrderEntryWindow;

/** Opens a new TMC order entry on the instrument, when one is given. */
class NewTmcTask implements Runnable {

	private final TradingWindowTool tool;
	private final Instrument instrument;

	NewTmcTask(TradingWindowTool tool, Instrument instrument) {
		this.tool = tool;
		this.instrument = instrument;
	}

	public void run() {
		TmcOrderEntryWindow entry = TradingWindowTool.access$8100(tool, 0, null, null, null);
		if (instrument != null) {
			entry.updateInstrument(instrument, true, null);
		}
		entry.setVisible(true);
	}
}
