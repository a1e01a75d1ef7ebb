package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ToolIdentifier;

/** The strategies pane: the combinations (instruments with legs) of the underlying's product. */
public class StrategiesDataComponent extends DerivativesDataComponent {

	public StrategiesDataComponent(String id, SessionChannel listener, ToolIdentifier unit, PriceQuotationPanel panel) {
		super(id, listener, unit, panel);
	}

	@Override
	protected boolean quotes(Instrument instrument, String product, SortableNamedDate date) {
		return instrument.hasLegs() && product.equals(instrument.getProperty("Prod"));
	}
}
