package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.horizontalticker;

import unnamed.OrderEventListener;
import unnamed.ToolWindowState;

/**
 * Listener that is told which code a ticker row is set to.
 */
public
    interface TickerRowListener
    extends OrderEventListener {
    void setRowCode( ToolWindowState tws, String code );

}
