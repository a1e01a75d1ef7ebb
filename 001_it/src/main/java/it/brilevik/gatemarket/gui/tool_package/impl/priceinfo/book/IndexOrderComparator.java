/*
 * Sorts elements by their position in a reference list.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.util.Comparator;
import java.util.List;

class IndexOrderComparator implements Comparator {

    final List order;

    final BookViewerToolFrame frame;

    IndexOrderComparator(BookViewerToolFrame frame, List order) {
        this.frame = frame;
        this.order = order;
    }


    public int compare(Object o1, Object o2) {
        // An element missing from the list gets index -1 and sorts first; with order [b, a], b
        // comes before a.
        Integer index1 = Integer.valueOf(order.indexOf(o1));
        Integer index2 = Integer.valueOf(order.indexOf(o2));
        return index1.compareTo(index2);
    }
}
