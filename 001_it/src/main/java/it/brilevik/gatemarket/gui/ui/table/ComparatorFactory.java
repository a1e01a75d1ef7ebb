package it.brilevik.gatemarket.gui.ui.table;

import java.util.Comparator;

/**
 * The tables' plain value comparator: two values of one comparable kind by their own order (numbers
 * by value), any others by their text; a null value comes first.
 */
public class ComparatorFactory implements Comparator {

    public static Comparator createComparator() {
        return new ComparatorFactory();
    }

    public int compare(Object a, Object b) {
        if (a == b)
            return 0;
        if (a == null)
            return -1;
        if (b == null)
            return 1;
        if (a instanceof Number && b instanceof Number)
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Comparable && a.getClass().isInstance(b))
            return ((Comparable) a).compareTo(b);
        return a.toString().compareTo(b.toString());
    }
}
