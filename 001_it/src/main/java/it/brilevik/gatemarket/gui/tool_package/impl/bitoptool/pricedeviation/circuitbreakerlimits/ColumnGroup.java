package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BaseRowController;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.gui.ui.table.GTable;

/** The limits table's rows, sorted on the instrument. */
class ColumnGroup extends BaseRowController {

	final CircuitBreakerLimitsTable limitsTable;

	ColumnGroup(CircuitBreakerLimitsTable limitsTable, GTable table) {
		super(table);
		this.limitsTable = limitsTable;
	}

	@Override
	public String getSortFieldName() {
		return String.valueOf(BitopToolConstants.INSTRUMENT_COLUMN);
	}
}
