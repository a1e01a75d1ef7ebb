/*
 * Runnable that clears both tables of whichever view the controller holds when it runs.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

class RefreshViewTask implements Runnable {

	public void run() {
		controller.view.clearBothTables();
	}

	RefreshViewTask(OBOOrderBookController orderbookcontroller) {
		controller = orderbookcontroller;
	}

	final OBOOrderBookController controller;

}
