/*
 * Sorts column names by their index in BookTableFormatter.columnOrder; an unlisted name has index
 * -1 and so sorts before every listed one.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.util.Comparator;

final class ColumnOrderComparator implements Comparator {
    public int compare(String o1, String o2) {
        int indexO1 = BookTableFormatter.columnOrder.indexOf(o1);
        int indexO2 = BookTableFormatter.columnOrder.indexOf(o2);
        return (indexO1 < indexO2) ? -1 : (indexO1 == indexO2) ? 0 : 1;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compare((String) o1, (String) o2);
    }
}
