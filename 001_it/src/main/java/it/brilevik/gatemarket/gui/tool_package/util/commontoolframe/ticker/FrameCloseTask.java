package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

// CHECKSTYLE IGNORE JavadocType FOR NEXT 8 LINES - Questa è una classe interna helper,
// di uso puramente interno senza alcun tipo di API
class  FrameCloseTask
    implements Runnable {
	final TickerHistoryToolFrame frame;

	FrameCloseTask(TickerHistoryToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		// Table settings are saved before the listener is told the frame is ready.
		frame.saveTableSettings();
		frame.tickerHistoryListener.onFrameReady(frame);
	}

}
