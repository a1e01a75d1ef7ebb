package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ToolIdentifier;

/** The equity pane: the listings of the underlying itself (the instruments whose code is the product). */
public class EquityDataComponent extends DerivativesDataComponent {

	public EquityDataComponent(String id, SessionChannel listener, ToolIdentifier unit, PriceQuotationPanel panel) {
		super(id, listener, unit, panel);
	}

	@Override
	protected boolean quotes(Instrument instrument, String product, SortableNamedDate date) {
		String cfi = instrument.getProperty("CFICode");
		return product.equals(instrument.getProperty("InstrumentCode")) && !ActionFactory.isMarketProduct(cfi);
	}
}
