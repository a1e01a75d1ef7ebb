package it.brilevik.gatemarket.gui.tool_package.impl.trading.crossmarketorder;

import java.util.Comparator;

/**
 * Orders the books of one mix position by their market's place in the dialog's priority list (markets not in it
 * last).
 */
class BookEntryComparator implements Comparator {

    private final SuperBookOrderFrame frame;

    BookEntryComparator(SuperBookOrderFrame frame) {
        this.frame = frame;
    }

    public int compare(Object a, Object b) {
        return Integer.compare(rank((BookEntry) a), rank((BookEntry) b));
    }

    private int rank(BookEntry entry) {
        int i = frame.priority != null ? frame.priority.indexOf(entry.getMarket()) : -1;
        return i >= 0 ? i : Integer.MAX_VALUE;
    }
}
