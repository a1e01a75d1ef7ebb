package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The limits table's filter on the abnormal states: only rows whose state is one of them show. */
class BookTableUtils implements TableFilter {

	final CircuitBreakerLimitsPanel panel;
	private List states = new ArrayList();

	BookTableUtils(CircuitBreakerLimitsPanel panel) {
		this.panel = panel;
	}

	void setList(List states) {
		this.states = new ArrayList(states);
	}

	@Override
	public boolean accept(Map row, Object key, GTable table) {
		Object state = row.get(String.valueOf(BitopToolConstants.STATUS_COLUMN));
		return state != null && states.contains(state.toString());
	}
}
