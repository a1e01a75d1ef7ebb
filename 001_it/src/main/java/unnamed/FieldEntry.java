package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One price info field (a table column key) and, per disseminator and class type, the viewing
 * classes that carry it. The size is the field's data type as the first registration gave it.
 */
public class FieldEntry {

    private final String key;
    private final int size;
    /** MarketKey -> list of viewing class names, each once, in registration order */
    private final Map classesByMarket = new LinkedHashMap();

    public FieldEntry(String key, int size) {
        this.key = key;
        this.size = size;
    }

    /** Records that the viewing class (of the given operation type) carries this field. */
    public synchronized void addValue(MarketKey marketKey, String className, int operationType) {
        List classes = (List) classesByMarket.get(marketKey);
        if (classes == null) {
            classes = new ArrayList();
            classesByMarket.put(marketKey, classes);
        }
        if (!classes.contains(className)) {
            classes.add(className);
        }
    }

    /** The MarketKeys this field was registered for. */
    public synchronized Iterator getMarketKeys() {
        return new ArrayList(classesByMarket.keySet()).iterator();
    }

    /** The viewing classes carrying this field for the disseminator and class type (empty if none). */
    public synchronized List getValues(String market, int type) {
        List classes = (List) classesByMarket.get(MarketKey.of(market, type));
        return classes == null ? new ArrayList() : new ArrayList(classes);
    }

    public String toString() {
        return key + " (" + size + ") " + classesByMarket;
    }
}
