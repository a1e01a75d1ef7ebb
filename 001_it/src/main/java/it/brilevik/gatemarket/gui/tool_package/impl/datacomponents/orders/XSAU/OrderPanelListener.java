/*
 * Receives a changed market description; the controller stores it in OrderContext.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.XSAU;

public interface OrderPanelListener {
    void onMarketChanged(String newMarketDescription);    
}
