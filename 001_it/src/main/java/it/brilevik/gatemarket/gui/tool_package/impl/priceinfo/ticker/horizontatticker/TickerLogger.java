package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.ticker.horizontatticker;

import unnamed.ToolLogger;

/**
 * Ticker logging with an explicit java.util.logging level.
 */
public interface TickerLogger extends ToolLogger {
  public void log(java.util.logging.Level level, String msg);
}
