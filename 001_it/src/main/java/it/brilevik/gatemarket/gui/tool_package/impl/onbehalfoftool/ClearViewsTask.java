/*
 * Runnable that writes a CONFIG-level trace through the controller's listener and then asks the
 * controller's view to clear its views.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import java.util.logging.Level;

class ClearViewsTask implements Runnable {

	public void run() {
		// The message is built only when that level is enabled, so nothing is built when CONFIG is
		// off.
		if (controller.listener.isLog(Level.CONFIG)) {
			StringBuilder stringbuilder = (new StringBuilder())
					.append("OBOOrderBookController").append(":clearTOViews");
			controller.listener.log(Level.CONFIG,
					stringbuilder.toString());
		}
		controller.view.clearViews();
	}

	ClearViewsTask(OBOOrderBookController orderbookcontroller) {
		controller = orderbookcontroller;
	}

	final OBOOrderBookController controller;

}
