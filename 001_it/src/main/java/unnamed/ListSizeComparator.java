/*
 * Comparable that ranks a List argument by size alone: 1 if it holds more than one element,
 * otherwise 0.
 */
package unnamed;

import java.util.List;

class ListSizeComparator implements Comparable {
    final InstrumentSearchTool owner;

    ListSizeComparator(final InstrumentSearchTool scroller) {
        owner = scroller;
    }

    public int compareSize(final List list) {
        return list.size() > 1 ? 1 : 0;
    }

    public int compareTo(final Object list) {
        return compareSize((List) list);
    }
}
