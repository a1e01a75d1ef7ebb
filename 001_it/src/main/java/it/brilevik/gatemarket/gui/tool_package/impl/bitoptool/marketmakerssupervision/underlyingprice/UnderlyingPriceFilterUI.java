package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.underlyingprice;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolContext;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersalarms.AlarmFilterSectionPanel;

/** The underlying price window's filter: the market maker, as the alarms window's. */
class UnderlyingPriceFilterUI extends AlarmFilterSectionPanel {

	UnderlyingPriceFilterUI(BitopToolContext listener) {
		super(listener);
	}
}
