package it.brilevik.gatemarket.util;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * An underlying of a market segment, as the derivatives tools list it: the product code that its
 * derivatives carry in "Prod" (the service name), its name and code, its kind ('S' stock, 'I'
 * index), its segment, and the instrument group values of its derivatives under each EntryKey.
 */
public class MarketEntry implements Comparable {

    private final String serviceName;
    private final String name;
    private final String code;
    private final char status;
    private final Market segment;
    private final Map entries;

    /**
     * @param entries EntryKey to the Set of instrument group values of that group
     */
    public MarketEntry(String serviceName, String name, String code, char status, Market segment, Map entries) {
        this.serviceName = serviceName;
        this.name = name;
        this.code = code;
        this.status = status;
        this.segment = segment;
        this.entries = entries;
    }

    /**
     * The label of a product's expiry dates: the product code alone, or joined with the market of
     * a related instrument.
     */
    public static String formatLabel(String product, Instrument related) {
        return related == null || related.getMarket() == null ? product
                : product + Market.FIELD_SEPARATOR + Market.describe(related.getMarket());
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public char getStatus() {
        return status;
    }

    public Market getSegment() {
        return segment;
    }

    /**
     * A copy of the group values under the key; empty when the underlying has none there.
     */
    public Set getEntries(EntryKey key) {
        Set values = (Set) entries.get(key);
        return values == null ? new HashSet() : new HashSet(values);
    }

    /**
     * By service name, then by segment.
     */
    public int compareKey(MarketEntry other) {
        int result = serviceName.compareTo(other.serviceName);
        return result != 0 ? result : segment.toString().compareTo(other.segment.toString());
    }

    public int compareTo(Object o) {
        return compareKey((MarketEntry) o);
    }

    public String toString() {
        return name;
    }
}
