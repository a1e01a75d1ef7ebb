/*
 * Orders objects by their position in a given list, found with indexOf, so sorting follows that
 * list; objects not in the list get -1 and sort first.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import java.util.Comparator;
import java.util.List;

class ListIndexComparator implements Comparator {
    private final List order;

    public ListIndexComparator(List order) {
        this.order = order;
    }

    public int compare(Object lhs, Object rhs) {
        int lhsIndex = order.indexOf(lhs);
        int rhsIndex = order.indexOf(rhs);
        if (lhsIndex < rhsIndex) {
            return -1;
        } else if (lhsIndex == rhsIndex) {
            return 0;
        }
        return 1;
    }
}
