/*
 * When the window is closing, removes the frame's window from its listener using the WND_ID
 * property of the tool identifier, then clears the frame's current instrument.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.tradingconditions;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter extends WindowAdapter {
	
	final TradingConditionsToolFrame frame;

	 WindowCloseAdapter(TradingConditionsToolFrame f) { super(); frame = f; }

	@Override
	public void windowClosing(WindowEvent e) {
		// rimuoviamo la finestra dal listener
		frame.listener.removeWindow(frame.getToolIdentifier().getProperty(
				"WND_ID"));

		// resettiamo lo strumento corrente
		if (null != frame.currInstrument) {
			// This step is skipped when no instrument is set.
			frame.clearCurrentInstrument();
		}
	}
}
