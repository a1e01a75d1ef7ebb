/*
 * Callback an order panel uses to report an edited field key.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.HDAT;

public interface OrderPanelListener {
    public void onFieldEdited(String key);
}
