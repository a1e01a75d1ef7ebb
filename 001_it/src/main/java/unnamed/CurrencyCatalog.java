package unnamed;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.Currency;
import it.brilevik.gatemarket.util.Market;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * The currencies of the instruments that the service tool holds.
 */
public class CurrencyCatalog {

    /** Fraction digits of a code that is no ISO 4217 currency. */
    private static final int DEFAULT_FRACTION_DIGITS = 2;

    /**
     * Read anew from the instruments at each call, sorted by code.
     *
     * @return a List of Currency
     */
    public static List<Currency> getCurrencies() {
        TreeMap byName = new TreeMap();
        if (ToolInstance.service != null) {
            for (Iterator m = ToolInstance.service.getAllMarkets().iterator(); m.hasNext();) {
                List instruments = ToolInstance.service.getInstruments((Market) m.next());
                synchronized (instruments) {
                    for (Iterator i = instruments.iterator(); i.hasNext();) {
                        String code = ((Instrument) i.next()).getProperty(Instrument.CURRENCY);
                        if (code != null && code.trim().length() > 0 && !byName.containsKey(code.trim()))
                            byName.put(code.trim(), new Currency(code.trim(), fractionDigits(code.trim())));
                    }
                }
            }
        }
        return new ArrayList(byName.values());
    }

    private static int fractionDigits(String code) {
        try {
            int digits = java.util.Currency.getInstance(code).getDefaultFractionDigits();
            return digits < 0 ? DEFAULT_FRACTION_DIGITS : digits;
        } catch (IllegalArgumentException e) {
            return DEFAULT_FRACTION_DIGITS;
        }
    }
}
