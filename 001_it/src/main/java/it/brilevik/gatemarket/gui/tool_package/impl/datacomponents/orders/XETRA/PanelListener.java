/*
 * Declares an interface with no methods; XetraOrderPanel's constructor takes an instance of it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.XETRA;

public interface PanelListener {

}
