package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakerscontrol;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The instruments of one broker and market group that a request names: their ids, each four
 * characters (zero padded on the left), one after the other, so the count is the length over four.
 */
class InstrumentList extends ArrayList {

	final MarketMakersControlPanel panel;

	InstrumentList(MarketMakersControlPanel panel) {
		this.panel = panel;
	}

	List getInstrumentIds() {
		StringBuilder sb = new StringBuilder();
		for (Iterator it = iterator(); it.hasNext();) {
			String id = String.valueOf(((Instrument) it.next()).getProperty("InstrumentID"));
			for (int i = id.length(); i < 4; i++) sb.append('0');
			sb.append(id);
		}
		return Collections.singletonList(sb.toString());
	}
}
