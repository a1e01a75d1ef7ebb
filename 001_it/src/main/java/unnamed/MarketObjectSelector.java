package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.CurrencyListProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * An object selector over the tool's markets (market key to the category of objects it offers): a
 * category's objects come from the listener, the currencies from the currency list.
 */
public class MarketObjectSelector extends ObjectSelector {

    private final int toolID;
    private final MarketService service;
    private final boolean sorted;
    private final Map markets;
    private final CurrencyListProvider currencies;

    public MarketObjectSelector(int toolID, MarketService service, ObjectSelectorListener listener, boolean orderTypeShown,
            boolean sorted, Map markets, CurrencyListProvider currencies) {
        super(listener, orderTypeShown);
        this.toolID = toolID;
        this.service = service;
        this.sorted = sorted;
        this.markets = markets;
        this.currencies = currencies;
    }

    @Override
    protected List getMarketKeys() {
        List keys = new ArrayList(markets.keySet());
        Collections.sort(keys);
        return keys;
    }

    @Override
    protected List getObjects(String marketKey) {
        ObjectCategory category = (ObjectCategory) markets.get(marketKey);
        List found = new ArrayList(category.type == UiUtils.CATEGORY_TYPE ? listener.getObjects(marketKey, category)
            : currencies.getCurrencies(service, toolID));
        if (sorted) {
            Collections.sort(found);
        }
        return found;
    }
}
