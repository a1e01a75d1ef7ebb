package unnamed;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.Market;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Sets up a filter dialog's instrument tab: the instruments chosen, and the ISIN codes, symbols
 * and descriptions of the instruments of each market of the tool, which the tab offers by market.
 */
public class FilterConfigurator {

	public static void setupInstrumentFilter(FilterManager filters, List instruments, String columnKey, String filterKey, int toolId) {
		Map isinCodes = new HashMap();
		Map symbols = new HashMap();
		Map descriptions = new HashMap();
		for (Iterator i = ToolInstance.service.getMarkets(toolId).iterator(); i.hasNext();) {
			Market market = (Market) i.next();
			List isin = new ArrayList();
			List symbol = new ArrayList();
			List description = new ArrayList();
			List marketInstruments = ToolInstance.service.getInstruments(market);
			synchronized (marketInstruments) {
				for (Iterator j = marketInstruments.iterator(); j.hasNext();) {
					Instrument instrument = (Instrument) j.next();
					isin.add(instrument.getProperty("ISIN"));
					symbol.add(instrument.getProperty("Symbol"));
					description.add(instrument.getProperty("Description"));
				}
			}
			isinCodes.put(market.marketName, isin);
			symbols.put(market.marketName, symbol);
			descriptions.put(market.marketName, description);
		}
		filters.setPanelObjects(filterKey, new Object[] { instruments, isinCodes, symbols, descriptions, columnKey });
	}
}
