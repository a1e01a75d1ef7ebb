package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.underlyingprice;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersalarms.MMAlarmsDataComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolPanel;
import it.brilevik.gatemarket.util.ToolIdentifier;

import unnamed.SessionChannel;

/**
 * The underlying price window.s rows: each row of "UnderlyingPrice" the bitop server sends is one
 * underlying's price row, read as the alarms' rows are.
 */
class UnderlyingPriceDataComponent extends MMAlarmsDataComponent {

	UnderlyingPriceDataComponent(String name, SessionChannel channel, ToolIdentifier unit, ToolFrame frame) {
		super(name, channel, unit, frame);
	}

	@Override
	protected BitopToolPanel createPanel() {
		return new UnderlyingPriceTool(this);
	}

	@Override
	public String getDataClassName() {
		return "UnderlyingPrice";
	}
}
