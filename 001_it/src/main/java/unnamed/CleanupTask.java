/*
 * Static Swing helpers that work mostly on screen geometry. Rectangles are clamped or moved using
 * either a lazily cached union of all screens or the per-screen data in screenRects,
 * screenInsetList and screenArea. Each method that reads those per-screen fields first calls
 * waitForWorker, which starts a single BackgroundThread if none exists and polls until that thread
 * is no longer alive. Smaller helpers cover focus, flat buttons, error feedback, a runtime check
 * and size setters.
 */
package unnamed;

import java.util.Collection;

class CleanupTask
	implements Runnable {

	final TickerTool tickerTool;

	public void run() {
		if (tickerTool.transferHandler != null) {
			tickerTool.transferHandler.destroy();
			tickerTool.transferHandler = null;
		}
		tickerTool.component.destroy();
		for (MarketSubscriptionAction action : (Collection<MarketSubscriptionAction>) tickerTool.map.values())
			action.destroy();
	}

	CleanupTask(TickerTool tickerTool) {
		super();
		this.tickerTool = tickerTool;
	}

}
