package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import it.brilevik.gatemarket.util.Market;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import unnamed.MarketService;

/** The currencies of the instruments of a tool's markets, for the selectors that offer them. */
public class CurrencyListProvider {

    public List getCurrencies(MarketService service, int toolId) {
        TreeSet currencies = new TreeSet();
        for (Iterator m = service.getMarkets(toolId).iterator(); m.hasNext();) {
            List instruments = service.getInstruments((Market) m.next());
            for (Iterator i = instruments == null ? new ArrayList().iterator() : instruments.iterator(); i.hasNext();) {
                String currency = ((Instrument) i.next()).getProperty(Instrument.CURRENCY);
                if (currency.length() > 0) {
                    currencies.add(currency);
                }
            }
        }
        return new ArrayList(currencies);
    }
}
