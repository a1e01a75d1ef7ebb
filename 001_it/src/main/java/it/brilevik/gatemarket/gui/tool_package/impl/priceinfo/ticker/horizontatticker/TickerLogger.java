package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.ticker.horizontatticker;

import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.requestquote.ToolFrameRequest;
import it.brilevik.gatemarket.util.Delivery;
import unnamed.ToolLogger;
import unnamed.UnitDelivery2;

/**
 * Ticker logging with an explicit java.util.logging level, and the requests the ticker sends
 * through its tool.
 */
public interface TickerLogger extends ToolLogger, ToolFrameRequest {
  public void log(java.util.logging.Level level, String msg);

  /** Sends a one-off inquiry; its answer comes back to the request's tool identifier. */
  public void sendInquireMessage(String inquireClass, String market, UnitDelivery2 bean, Delivery delivery);
}
