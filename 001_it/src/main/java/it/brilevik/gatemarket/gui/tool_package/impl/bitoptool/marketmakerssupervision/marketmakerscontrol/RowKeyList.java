package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakerscontrol;

import java.util.ArrayList;

/** The rows (their keys) of one request of the market makers control window. */
class RowKeyList extends ArrayList {

	final MarketMakersControlPanel panel;

	RowKeyList(MarketMakersControlPanel panel) {
		this.panel = panel;
	}
}
