package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** A closed trading window leaves the tool's list of open windows. */
class ParentSetupView extends WindowAdapter {

	final BasketTradingWindow window;

	ParentSetupView(BasketTradingWindow window) {
		this.window = window;
	}

	public void windowClosed(WindowEvent e) {
		window.removeWindowListener(this);
		window.tool.removeWindow(window.getWindowKey());
	}
}
