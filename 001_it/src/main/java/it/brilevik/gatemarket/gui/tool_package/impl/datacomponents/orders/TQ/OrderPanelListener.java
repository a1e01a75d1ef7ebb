/*
 * Lets an order panel ask its host for the layout mode, the current instrument and whether
 * simplified routing is on.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.TQ;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

public interface OrderPanelListener {
	public int getLayoutMode();
	public Instrument getCurrentInstrument();
	public boolean isSimplifiedRouting();
}
