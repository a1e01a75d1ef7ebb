package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The user's own order sizes of an instrument's side ("0" bid, "1" ask) as the book windows
 * follow them: each price's working size, the remaining and the executed size. A window that asks
 * for a side follows it until it is removed.
 */
public final class MarketListenerRegistry {

    private static final Map listeners = new HashMap();
    private static final Map sizes = new HashMap();

    private MarketListenerRegistry() {
    }

    private static String key(String market, String instrumentId, String side) {
        return market + '/' + instrumentId + '/' + side;
    }

    /**
     * The side's sizes, {price to working size, remaining size, executed size} (the sizes null
     * while no own order is known); the listener follows the side from now on.
     */
    public static synchronized Object[] query(String market, String instrumentId, String side, Object listener) {
        String key = key(market, instrumentId, side);
        List list = (List) listeners.get(key);
        if (list == null) {
            list = new ArrayList();
            listeners.put(key, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
        Object[] known = (Object[]) sizes.get(key);
        return known != null ? known.clone() : new Object[] {new TreeMap(), null, null};
    }

    /** The listener stops following the side. */
    public static synchronized void removeListener(String market, String instrumentId, String side, Object listener) {
        String key = key(market, instrumentId, side);
        List list = (List) listeners.get(key);
        if (list != null) {
            list.remove(listener);
            if (list.isEmpty()) {
                listeners.remove(key);
            }
        }
    }
}
