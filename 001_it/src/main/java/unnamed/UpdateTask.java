/*
 * Runnable that calls update on its TickerTool each time it runs.
 */
package unnamed;

class UpdateTask
	implements Runnable {

	final TickerTool tickerTool;

	public void run() {
		tickerTool.update();
	}

	UpdateTask(TickerTool tickerTool) {
		super();
		this.tickerTool = tickerTool;
	}

}
