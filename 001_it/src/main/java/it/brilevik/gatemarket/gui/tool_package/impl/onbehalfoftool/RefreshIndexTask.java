package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

/**
 * Runnable that asks the view to refresh one row index; a null index would throw on unboxing.
 */
class RefreshIndexTask implements Runnable {

	public void run() {
		controller.view.refreshIndex(ask, index.intValue(), refresh);
	}

	RefreshIndexTask(OBOOrderBookController orderbookcontroller, boolean flag,
			Integer integer, boolean flag1) {
		controller = orderbookcontroller;
		ask = flag;
		index = integer;
		refresh = flag1;
	}

	final OBOOrderBookController controller;
	final boolean ask;
	final Integer index;
	final boolean refresh;

}
