package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;

import unnamed.OrderListener;
import unnamed.ResultMessage2;
import unnamed.ToolWindowState;
import unnamed.LinkEvent;

/**
 * Base class for ticker history frames. Order events are ignored here; subclasses only handle
 * ticker updates and history refresh.
 */
public abstract class AbstractTickerHistoryToolFrame extends OptionListenerToolFrame implements OrderListener {

  @Override
  public void onStatusUpdate(LinkEvent arg0) {
    // ignore
  }

  @Override
  public void onOrderInserted(ToolWindowState arg0, boolean arg1, String arg2,String arg3, String arg4) {
    // ignore
  }

  @Override
  public void onOrderModified(ToolWindowState arg0, boolean arg1, 
      String arg2, String arg3) {
    // ignore
  }

  @Override
  public void onOrderRejected(ToolWindowState arg0, String arg1) {
    // ignore
  }

  @Override
  public void onDisconnect() {
    // ignore
  }

  /**
   * Returns false for every result message.
   */
  @Override
  public boolean onResultMessage(ResultMessage2 arg0) {
    return false;
  }

  @Override
  public void onOrderCancelled(ToolWindowState arg0, boolean arg1, 
      String arg2) {
    // ignore
  }
  
  abstract public void handleTickerUpdate (
      ToolWindowState windowState,
      boolean dataStale,
      String update,
      boolean isBid,
      String bookKey,
      boolean isClosure);
  
  abstract public void refreshHistory ();
}
