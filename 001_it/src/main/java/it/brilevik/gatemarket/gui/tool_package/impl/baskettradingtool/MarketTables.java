package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import unnamed.DataComponent;

/** An order entry window closed: its data components no longer take the tool's replies. */
class MarketTables extends WindowAdapter {

	final BasketTradingTool tool;
	final Window window;
	final DataComponent[] dataComponents;

	MarketTables(BasketTradingTool tool, Window window, DataComponent[] dataComponents) {
		this.tool = tool;
		this.window = window;
		this.dataComponents = dataComponents;
	}

	public void windowClosed(WindowEvent e) {
		for (int i = 0; i < dataComponents.length; i++) {
			tool.removeDataComponent(dataComponents[i]);
		}
		window.removeWindowListener(this);
	}
}
