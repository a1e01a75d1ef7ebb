package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.underlyingprice;

import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BaseRowController;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.gui.ui.table.GTable;

/** The underlying prices' rows, sorted on the underlying's symbol. */
class UnderlyingPriceRowController extends BaseRowController {

	final UnderlyingPriceTable priceTable;

	UnderlyingPriceRowController(UnderlyingPriceTable priceTable, GTable table) {
		super(table);
		this.priceTable = priceTable;
	}

	@Override
	public String getSortFieldName() {
		return String.valueOf(BitopToolConstants.SYMBOL_TAG);
	}
}
