package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.util.Map;

import unnamed.MarketDataKeys;
import unnamed.RowKey;

/**
 * Helpers of the book tables: which fields are prices, the keys of the rows of a price ladder,
 * and the release of the lookup maps of a closed book.
 */
public final class BookTableFormatter {

    private BookTableFormatter() {
    }

    /** The bid and ask prices; a level's own "Price" the callers test apart. */
    public static boolean isPriceKey(String key) {
        return MarketDataKeys.isPriceField(key);
    }

    /**
     * The key of the row that shows a level: a row of its own (level alone) when no level of the
     * other side shares it, else the row of its price, which both sides' levels share.
     */
    public static RowKey createRowKey(double price, int level, boolean reversePrices, boolean reverseBook, boolean isFrane,
            int oppositeLevel) {
        return new RowKey(price, level, oppositeLevel);
    }

    /** Empties the map, if there is one. */
    public static void disposeMap(Map map) {
        if (map != null) {
            map.clear();
        }
    }
}
