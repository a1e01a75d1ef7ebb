/*
 * Reusable formatter whose id is overwritten for each table lookup, so a single instance can serve
 * repeated lookups instead of allocating a new key per call.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.prc;

import unnamed.InstrumentFormatter;

class PoolKey extends InstrumentFormatter {
    public PoolKey() {
        super();
    }
    boolean setId(String id) {
		this.id = id;
		// It always returns true; the id is never checked.
		return true;
    }
    
    void release() {
        this.id = null;
    }
    
    @Override
    public boolean isReusable() {
        return true;
    }
}
