/*
 * Runnable that asks the controller's view to refresh one row index on the ask or bid side, using
 * the given refresh flag.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

class RefreshIndexTask implements Runnable {

	public void run() {
		// The index is unboxed here, so a null index throws NullPointerException when the task
		// runs.
		controller.view.refreshIndex(ask, index.intValue(), refresh);
	}

	RefreshIndexTask(OBOOrderBookController orderbookcontroller, boolean ask,
			Integer integer, boolean refresh) {
		controller = orderbookcontroller;
		this.ask = ask;
		index = integer;
		this.refresh = refresh;
	}

	final OBOOrderBookController controller;
	final boolean ask;
	final Integer index;
	final boolean refresh;

}
