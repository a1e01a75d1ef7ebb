/*
 * Callbacks an order panel uses to read and write order values and relabel the price.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.CHIX;

public interface OrderPanelListener
{
    String getValue(String id);
    void setValue(String id, String value);
    void setPriceLabel(String label);
}
