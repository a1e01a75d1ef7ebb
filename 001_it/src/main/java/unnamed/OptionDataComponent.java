package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * An option pane: the options on the underlying (CFICode O..., their product in Prod) of its
 * expire date (all of them for the all expire dates entry), the date compared in the server's
 * format, as the tool keys the expire dates.
 */
public class OptionDataComponent extends DerivativesDataComponent {

	private final SimpleDateFormat in, svr;

	public OptionDataComponent(String id, SessionChannel listener, ToolIdentifier unit, PriceQuotationPanel panel) {
		super(id, listener, unit, panel);
		in = new SimpleDateFormat((String) ActionFactory.getResource("EXPIRE_DATE_FORMAT_IN", unit), Locale.UK);
		svr = new SimpleDateFormat((String) ActionFactory.getResource("EXPIRE_DATE_FORMAT_SVR", unit), Locale.UK);
	}

	@Override
	protected boolean quotes(Instrument instrument, String product, SortableNamedDate date) {
		String cfi = instrument.getProperty("CFICode");
		if (cfi == null || !ActionFactory.isOption(cfi) || !product.equals(instrument.getProperty("Prod"))) {
			return false;
		}
		try {
			return date == null || date.isAll() || date.getKey().equals(svr.format(in.parse(instrument.getProperty("ExpireDate"))));
		} catch (ParseException e) {
			return false;
		}
	}
}
