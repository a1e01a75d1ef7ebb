package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimitshistory;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolDataComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits.CircuitBreakerLimitsController;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Map;

import unnamed.SessionChannel;

/**
 * The limits history's rows: each change of an instrument's limits the bitop server kept, keyed by its
 * KEY; its instrument (field 55, a symbol on the market of code 9947) as the dictionary's.
 */
class CBLHistoryDataComponent extends BitopToolDataComponent {

	CBLHistoryDataComponent(String name, SessionChannel channel, ToolIdentifier unit, ToolFrame frame) {
		super(name, channel, unit, frame);
	}

	@Override
	protected BitopToolPanel createPanel() {
		return new CircuitBreakerLimitsHistoryPanel(this);
	}


	@Override
	public String getDataClassName() {
		return "CircuitBreakerLimitsHistory";
	}


	@Override
	protected Object rowKey(Map row) {
		Object instrument = CircuitBreakerLimitsController.instrumentOf(row.get("9947"), row.get("55"));
		if (instrument != null) row.put("55", instrument);
		return row.get("KEY");
	}
}
