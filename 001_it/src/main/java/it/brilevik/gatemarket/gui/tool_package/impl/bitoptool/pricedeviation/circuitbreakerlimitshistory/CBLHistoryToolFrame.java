package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimitshistory;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolContext;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolFrame;

/** The circuit breaker limits history window: the changes of the instruments' limits, by time. */
public class CBLHistoryToolFrame extends BitopToolFrame {

	@Override
	protected void createDataComponent(BitopToolContext context) {
		dc = new CBLHistoryDataComponent("CBLHistoryDataComponent", context, getToolIdentifier(), this);
	}
}
