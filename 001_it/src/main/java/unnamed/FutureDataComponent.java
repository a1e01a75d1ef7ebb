package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ToolIdentifier;

/** The future pane: the futures on the underlying (CFICode F..., their product in Prod). */
public class FutureDataComponent extends DerivativesDataComponent {

	public FutureDataComponent(String id, SessionChannel listener, ToolIdentifier unit, PriceQuotationPanel panel) {
		super(id, listener, unit, panel);
	}

	@Override
	protected boolean quotes(Instrument instrument, String product, SortableNamedDate date) {
		String cfi = instrument.getProperty("CFICode");
		return cfi != null && ActionFactory.isFuture(cfi) && product.equals(instrument.getProperty("Prod"));
	}
}
