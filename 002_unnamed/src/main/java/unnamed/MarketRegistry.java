package unnamed;

import java.util.HashMap;
import java.util.Map;

public class MarketRegistry {

    /**
     * Raw HashMaps with public static fields, unsynchronized, shared by all callers.
     */
    public static Map instrumentCache = null;

    public static Map mapOfMarketInstruments = null;

    static {
        // Runs once when the class loads. Calling initializeMaps again replaces both maps and
        // discards their contents.
        initializeMaps();

    }

    /**
     * initializeMaps
     */
    public static void initializeMaps() {

        instrumentCache = new HashMap();
        mapOfMarketInstruments = new HashMap();

    }
}
