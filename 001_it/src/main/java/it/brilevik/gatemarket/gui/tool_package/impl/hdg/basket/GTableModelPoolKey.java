/*
 * Reusable instrument formatter whose id the model reassigns for each string-keyed lookup; release
 * clears it again.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.hdg.basket;

import unnamed.InstrumentFormatter;

class GTableModelPoolKey extends InstrumentFormatter {

	public GTableModelPoolKey() {
		super();
	}
	
	boolean assignId(String oid) {
		this.id = oid;
		return true;
	}
	
	void release() {
		id = null;
	}

	@Override
	public boolean isReusable() {
		return true;
	}
	
	
}
