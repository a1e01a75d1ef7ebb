package it.brilevik.gatemarket.gui.tool_package.impl.hdg;

import unnamed.InstrumentFormatter;

/**
 * The hedging model's reusable lookup key: its id is set to the name looked up, so a lookup needs
 * no new key object.
 */
class ColumnGroup extends InstrumentFormatter {

	void setName(String name) {
		this.id = name;
	}

	@Override
	public boolean isReusable() {
		return true;
	}
}
