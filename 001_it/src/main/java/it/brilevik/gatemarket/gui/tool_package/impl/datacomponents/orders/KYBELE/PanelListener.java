/*
 * Lets the fields panel reach its controller for order values.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.KYBELE;

public interface PanelListener {
   public void setMarket (String market);
   public String getOrderValue(String orderKey);
}
