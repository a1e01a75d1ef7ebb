package unnamed;

import java.util.TreeMap;

/**
 * A price ladder book table's levels by price (Double keys, empty levels parked at plus or minus
 * infinity), in price order.
 */
class LevelPriceMap extends TreeMap {

    final LevelBookTable table;

    LevelPriceMap(LevelBookTable table) {
        this.table = table;
    }
}
