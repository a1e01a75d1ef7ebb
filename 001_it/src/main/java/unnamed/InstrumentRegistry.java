package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.Market;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Static lookups in the instrument dictionary that the service tool holds: markets by name,
 * instruments by market and key, primary keys, and filtered or sorted instrument lists.
 */
public class InstrumentRegistry {

    /** The key type of the instrument's own primary key. */
    public static final int INSTRUMENT_KEY = 2;

    private InstrumentRegistry() {
    }

    private static MarketService service() {
        return DataComponent.getService();
    }

    public static Market getMarket(String marketName) {
        return getMarket(marketName, null);
    }

    public static Market getMarket(String marketName, String subMarket) {
        MarketService service = service();
        return service == null || marketName == null ? null : service.getMarketInfo(marketName, subMarket);
    }

    public static Instrument getInstrument(String marketName, String instrumentId) {
        MarketService service = service();
        return service == null || marketName == null ? null : service.findByInstrumentId(marketName, instrumentId);
    }

    /** The name under which the dictionary holds the market (and sub-market) that quotes are contributed to. */
    public static String getContributionId(String marketName, String subMarket) {
        Market market = getMarket(marketName, subMarket);
        return market == null ? marketName : market.marketName;
    }

    public static String getContributionMarket(String marketName) {
        return getContributionId(marketName, null);
    }

    /** The market's instrument with the code of field 55; one made of the fields when the dictionary has none. */
    public static Instrument createInstrument(String marketName, Properties fields) {
        Instrument found = getInstrumentByCode(marketName, fields.getProperty("55"));
        return found != null ? found : new Instrument(fields);
    }

    public static Instrument getInstrument(Market market, String instrumentId) {
        return market == null ? null : getInstrument(market.marketName, instrumentId);
    }

    public static Instrument getInstrument(String marketName, String subMarket, String instrumentId) {
        return getInstrument(getMarket(marketName, subMarket), instrumentId);
    }

    public static LegSource getLegSource(Market market, int keyType) {
        MarketService service = service();
        return service == null || market == null ? null : service.getMarketPrimaryKey(market, keyType);
    }

    /** The market's tag for a field name, as the market's instrument data names it; null without the service. */
    public static String getFieldId(Market market, String fieldName) {
        MarketService service = service();
        return service == null || market == null ? null : service.convertFieldNameToFix(market, fieldName);
    }

    /** The instrument whose primary key fields hold the given values; null if none or on error. */
    public static Instrument getInstrument(Market market, LegSource key, Map values) {
        MarketService service = service();
        if (service == null || market == null || key == null) {
            return null;
        }
        try {
            return service.getInstrument(market, key, values);
        } catch (AppException e) {
            return null;
        }
    }

    /** The instrument of the market matched by its instrument key fields among the values. */
    public static Instrument find(Market market, Map values) {
        return getInstrument(market, getLegSource(market, INSTRUMENT_KEY), values);
    }

    /**
     * The instrument of the market whose InstrumentCode, else ISIN, is the one of the values; for a
     * report that names no primary key. Null if none.
     */
    public static Instrument findFallbackInstrument(Market market, Map values) {
        MarketService service = service();
        if (service == null || market == null) {
            return null;
        }
        String[] fields = { "InstrumentCode", "ISIN" };
        for (int f = 0; f < fields.length; f++) {
            Object wanted = values.get(fields[f]);
            if (wanted == null)
                continue;
            List instruments = service.getInstruments(market);
            synchronized (instruments) {
                for (Iterator i = instruments.iterator(); i.hasNext();) {
                    Instrument instrument = (Instrument) i.next();
                    if (wanted.equals(instrument.getProperty(fields[f])))
                        return instrument;
                }
            }
        }
        return null;
    }

    /** The functionality level granted to the user for the tool, null if none was granted. */
    public static Integer getFunctionalityLevel(int toolId) {
        MarketService service = service();
        return service == null ? null : (Integer) service.getToolProperty("ToolFunctionalityLevel", toolId);
    }

    /** The instrument of the market with that InstrumentCode; null if none. */
    public static Instrument getInstrumentInMarket(Market market, String code) {
        List found = filter(market, createFilter("InstrumentCode", Collections.singletonList(code)));
        return found.isEmpty() ? null : (Instrument) found.get(0);
    }

    /** The instrument with that InstrumentCode in the market's sub-market; null if none. */
    public static Instrument findInstrument(String marketName, String code, String subMarket) {
        return getInstrumentInMarket(getMarket(marketName, subMarket), code);
    }

    public static Instrument getInstrumentByCode(String marketName, String code) {
        return getInstrumentInMarket(getMarket(marketName), code);
    }

    /** The market's instruments the filter keeps, in the order of the field's values. */
    public static List filterInstruments(Market market, final String field, InstrumentFilter2 filter) {
        List found = filter(market, filter);
        Collections.sort(found, new Comparator() {
            public int compare(Object a, Object b) {
                return String.valueOf(((Instrument) a).getProperty(field)).compareTo(String.valueOf(((Instrument) b).getProperty(field)));
            }
        });
        return found;
    }

    /** A filter keeping the instruments whose field holds one of the values. */
    public static InstrumentFilter2 createFilter(final String field, final List values) {
        return new InstrumentFilter2() {
            public boolean accepts(Instrument instrument) {
                return values.contains(instrument.getProperty(field));
            }

            public String describe() {
                return field + values;
            }
        };
    }

    public static List filter(Market market, InstrumentFilter2 filter) {
        MarketService service = service();
        return service == null || market == null ? new ArrayList() : filter(service.getInstruments(market), filter);
    }

    public static List filter(List instruments, InstrumentFilter2 filter) {
        List result = new ArrayList();
        if (instruments != null) {
            synchronized (instruments) {
                for (Iterator i = instruments.iterator(); i.hasNext();) {
                    Instrument instrument = (Instrument) i.next();
                    if (filter == null || filter.accepts(instrument)) {
                        result.add(instrument);
                    }
                }
            }
        }
        return result;
    }

    /** The instruments without repeats (same market and instrument id), in the order they first come. */
    public static List distinct(List instruments) {
        List result = new ArrayList();
        if (instruments != null) {
            for (Iterator i = instruments.iterator(); i.hasNext();) {
                Object instrument = i.next();
                // Instrument has equals but no hashCode of its own, so repeats are found by equals.
                if (!result.contains(instrument)) {
                    result.add(instrument);
                }
            }
        }
        return result;
    }

    /** A list of its own holding the given instruments, for a list model. */
    public static List toInstrumentList(List instruments) {
        return instruments == null ? new ArrayList() : new ArrayList(instruments);
    }

    public static List sortInstruments(List instruments) {
        Collections.sort(instruments);
        return instruments;
    }

    /** Names a shared sorted view of the market's instruments kept by the filter; release it after use. */
    public static String getSortName(Market market, InstrumentFilter2 filter) {
        return service().sortInstruments(market, new ArrayList(), null, filter);
    }

    public static List getInstruments(String sortName) {
        return service().getSortedInstrumentsReference(sortName);
    }

    public static void releaseSortName(String sortName) {
        service().releaseSortedInstrumentsReference(sortName);
    }
}
