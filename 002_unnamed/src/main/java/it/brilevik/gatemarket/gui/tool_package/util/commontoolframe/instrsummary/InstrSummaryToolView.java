/*
 * View type for the tool that only inherits OrderEventListener and adds no methods.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.instrsummary;

import unnamed.OrderEventListener;

public interface InstrSummaryToolView extends OrderEventListener{
}
