/*
 * Contract for objects that can be asked to close.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.baskettrading.baskettradingentry;

public interface BasketEntryCloseable {

	void close();
    
}
