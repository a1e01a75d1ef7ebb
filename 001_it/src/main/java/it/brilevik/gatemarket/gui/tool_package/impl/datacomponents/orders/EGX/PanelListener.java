/*
 * Lets the order panel read order values that its controller holds.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.EGX;

public interface PanelListener
{
  public void setMarketName(String s);
  public String getFieldValue(String s);
}
