/*
 * Orders Integer values from largest to smallest by negating their natural comparison.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.util.Comparator;

class DescendingIntegerComparator implements Comparator {

    final BookViewerToolFrame frame;

    DescendingIntegerComparator(BookViewerToolFrame frame) {
        this.frame = frame;
    }


    public int compareDescending(Integer first, Integer second) {
        // Example: compare(5, 3) returns -1, so 5 sorts before 3.
        return -first.compareTo(second);
    }

    public int compare(Object o1, Object o2) {
        return compareDescending((Integer) o1, (Integer) o2);
    }
}
