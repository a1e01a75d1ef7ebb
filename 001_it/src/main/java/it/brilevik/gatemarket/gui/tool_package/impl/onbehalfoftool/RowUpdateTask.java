/*
 * Runnable that asks the controller's view to update the single row captured at construction.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

class RowUpdateTask implements Runnable {

	public void run() {
		controller.view.updateRow(row);
	}

	RowUpdateTask(OBOOrderBookController orderbookcontroller, int i) {
		controller = orderbookcontroller;
		row = i;
	}

	final OBOOrderBookController controller;
	final int row;

}
