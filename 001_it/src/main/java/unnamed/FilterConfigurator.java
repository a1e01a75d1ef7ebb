package unnamed;

import it.brilevik.gatemarket.gui.core.ToolInstance;

import java.util.List;

/**
 * Sets up a filter dialog's instrument tab: the instruments chosen, and the instruments of each market of the tool
 * by ISIN code, symbol and description, which the tab offers by market.
 */
public class FilterConfigurator {

	public static void setupInstrumentFilter(FilterManager filters, List instruments, String columnKey, String filterKey, int toolId) {
		ListFilterPanel.setupInstrumentColumn(filters, ToolInstance.service.getMarkets(toolId), instruments, ToolInstance.service,
				columnKey, filterKey, toolId);
	}
}
