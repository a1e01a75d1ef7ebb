package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The legs of a book row's instrument by the leg's InstrumentID; incomplete when a leg is not in the dictionary, and
 * the map is then empty.
 */
public class LegMap {

    public final Map map = new HashMap();
    public boolean incomplete;
}
