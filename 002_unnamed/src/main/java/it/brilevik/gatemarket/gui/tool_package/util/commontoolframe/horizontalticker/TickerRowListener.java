/*
 * Extends OrderEventListener with setRowCode, which takes a ToolIdentifier and a code string.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.horizontalticker;

import unnamed.OrderEventListener;
import it.brilevik.gatemarket.util.ToolIdentifier;

public
    interface TickerRowListener
    extends OrderEventListener {
    void setRowCode( ToolIdentifier tws, String code );

}
