package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Windows Closing adapter */
// CHECKSTYLE IGNORE JavadocType FOR NEXT 11 LINES - Questa è una classe interna helper,
// di uso puramente interno senza alcun tipo di API
class  WindowCloseAdapter
    extends WindowAdapter {

	final TickerHistoryToolFrame frame;

	WindowCloseAdapter(TickerHistoryToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public void windowClosing(WindowEvent e){
		// Releases the window by the WND_ID property of the tool identifier; runs while the window
		// is closing, not after it has closed.
		frame.tickerHistoryListener.releaseWindow(frame.getToolIdentifier().getProperty("WND_ID"));
	}
}
