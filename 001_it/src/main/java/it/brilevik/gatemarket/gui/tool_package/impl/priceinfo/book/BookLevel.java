package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.util.HashMap;
import java.util.Map;

/**
 * One level of one side of a book: its number (1 the best), its side and its fields (price, size,
 * yield, ...) by name.
 */
public class BookLevel implements Comparable {

    private final boolean bidSide;

    private final int level;

    private final Map data = new HashMap();

    public BookLevel(boolean bidSide, int level) {
        this.bidSide = bidSide;
        this.level = level;
    }

    public boolean isBidSide() {
        return bidSide;
    }

    public int getLevel() {
        return level;
    }

    /** The level's fields by name; the map itself, not a copy. */
    public Map getData() {
        return data;
    }

    public void put(String field, String value) {
        data.put(field, value);
    }

    /** Levels in their order, the best first; at one level the bid before the ask. */
    public int compareTo(Object o) {
        BookLevel other = (BookLevel) o;
        if (level != other.level) {
            return level < other.level ? -1 : 1;
        }
        return bidSide == other.bidSide ? 0 : bidSide ? -1 : 1;
    }
}
