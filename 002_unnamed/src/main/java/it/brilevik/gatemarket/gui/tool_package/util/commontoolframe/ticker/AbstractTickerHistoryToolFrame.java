/*
 * Base for ticker history windows: it implements OrderListener with empty order callbacks and an
 * onResultMessage that returns false, so subclasses supply only the two abstract ticker methods.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;

import unnamed.OrderListener;
import unnamed.ResultMessage2;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.LinkEvent;

public abstract class AbstractTickerHistoryToolFrame extends OptionListenerToolFrame implements OrderListener {

  @Override
  public void onStatusUpdate(LinkEvent arg0) {
    // ignore
  }

  @Override
  public void onOrderInserted(ToolIdentifier arg0, boolean arg1, String arg2,String arg3, String arg4) {
    // ignore
  }

  @Override
  public void onOrderModified(ToolIdentifier arg0, boolean arg1, 
      String arg2, String arg3) {
    // ignore
  }

  @Override
  public void onOrderRejected(ToolIdentifier arg0, String arg1) {
    // ignore
  }

  @Override
  public void onDisconnect() {
    // ignore
  }

  @Override
  public boolean onResultMessage(ResultMessage2 arg0) {
    return false;
  }

  @Override
  public void onOrderCancelled(ToolIdentifier arg0, boolean arg1, 
      String arg2) {
    // ignore
  }
  
  /**
   * Gets one ticker update with its window, a stale flag, the update text, a bid flag, a book key
   * and a closure flag; each subclass decides how to apply it.
   */
  abstract public void handleTickerUpdate (
      ToolIdentifier windowState,
      boolean dataStale,
      String update,
      boolean isBid,
      String bookKey,
      boolean isClosure);
  
  /**
   * Takes no arguments, so a subclass refreshes from its own state.
   */
  abstract public void refreshHistory ();
}
