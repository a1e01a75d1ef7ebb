/*
 * Keeps two static maps and turns the markets reported by DataComponent's service into sorted
 * combo-box items, which can then be found again by key string. The static initializer creates the
 * maps, and each later call to initializeMaps replaces them with new empty ones.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;

public class MarketRegistry {

    public static Map instrumentCache = null;

    public static Map mapOfMarketInstruments = null;

    static {
        initializeMaps();

    }

    /**
     * initializeMaps
     */
    public static void initializeMaps() {

        instrumentCache = new HashMap();
        mapOfMarketInstruments = new HashMap();

    }

    /** An item of every market the service tool knows, by key ("name | sub-market"), in key order. */
    public static Object[] getMarketItems() {
        List keys = new ArrayList();
        // A null service or a null market collection yields an empty array rather than an
        // exception.
        MarketService service = DataComponent.getService();
        if (service != null && service.getAllMarkets() != null) {
            for (Iterator it = service.getAllMarkets().iterator(); it.hasNext();) {
                keys.add(String.valueOf(it.next()));
            }
        }
        // Keys sort as plain strings, so "B | x" comes before "a | y" because uppercase letters
        // order before lowercase.
        Collections.sort(keys);
        Object[] items = new Object[keys.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = new MarketItem((String) keys.get(i));
        }
        return items;
    }

    /** The combo's market item of the key, or null. */
    public static Object findMarketItem(JComboBox combo, String key) {
        // Linear scan that returns the first MarketItem whose source equals key and skips entries
        // of any other type.
        for (int i = 0; i < combo.getItemCount(); i++) {
            Object item = combo.getItemAt(i);
            if (item instanceof MarketItem && ((MarketItem) item).source.equals(key)) {
                return item;
            }
        }
        return null;
    }

    public static Object findItem(JComboBox combo, String key) {
        return findMarketItem(combo, key);
    }
}
