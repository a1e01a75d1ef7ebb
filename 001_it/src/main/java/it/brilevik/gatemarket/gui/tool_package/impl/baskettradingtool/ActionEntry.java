package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import java.util.HashMap;

/** The tool's trading windows by their key: a window put in is given the link status at once. */
class ActionEntry extends HashMap {

	final BasketTradingTool tool;

	ActionEntry(BasketTradingTool tool) {
		this.tool = tool;
	}

	public Object put(Object key, Object window) {
		Object old = super.put(key, window);
		tool.notifyWindow(window);
		return old;
	}
}
