/*
 * Callback interface with three notifications: up click, down click and dialog close.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

public interface MarketMessagesListener {

  void onUpClick();

  void onDownClick();

  public void onDialogClose();

}
