/*
 * Runnable that builds a new view for the controller, stores it on the controller, hands it to the
 * listener's init and then sets its visibility.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

class CreateViewTask implements Runnable {

	public void run() {
		controller.view = new OBOOrderBookView(controller);
		// A serial number of -1 means none was given, so the setter is skipped in that case.
		if (serialNumber != -1L)
			controller.view.setToolFrameSerialNumber(serialNumber);
		((OBOOrderBookListener) controller.listener).init(controller.view);
		controller.view.setViewVisible(visible);
	}

	CreateViewTask(OBOOrderBookController orderbookcontroller, long serialNumber,
			boolean visible) {
		controller = orderbookcontroller;
		this.serialNumber = serialNumber;
		this.visible = visible;
	}

	final OBOOrderBookController controller;
	final long serialNumber;
	final boolean visible;

}
