package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * Asks again for the quote status of the selected instrument, for the unit captured at construction.
 */
class ApplySelectionTask implements Runnable {
	final EtfConfigurationServiceFrame frame;
	final ToolIdentifier unit;

	/**
	 * @param frame
	 * @param unit
	 */
	ApplySelectionTask(EtfConfigurationServiceFrame frame, ToolIdentifier unit) {
		this.frame = frame;
		this.unit = unit;
	}

	/**
	 * @see Runnable#run()
	 */
	@Override
	public void run() {
		// selectedInstr is read at run time and may differ from when the task was queued.
		frame.queryQuoteStatus(frame.selectedInstr, unit);
	}
}
