package it.brilevik.gatemarket.gui.ui.table;

import java.util.Comparator;

/**
 * A basic generic comparator which uses the values' compareTo() method and handles
 * nulls properly.
 */
public class AbstractComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        final int LESSER = -1;
        final int GREATER = 1;

        // Nulls sort first, matching DateComparator.
        if (o1 == null && o2 == null) return 0;
        else if (o1 == null && o2 != null) return LESSER;
        else if (o1 != null && o2 == null) return GREATER;

        try {
            if (o1 instanceof Comparable) {

                return ((Comparable)o1).compareTo(o2);
            } else if (o2 instanceof Comparable) {
                // Negated, so the result still reads as o1 compared with o2.
                return -1 * ((Comparable)o2).compareTo(o1);
            }
            // When neither value is Comparable, the comparison falls back to toString order.
            return o1.toString().compareTo(o2.toString());
        } catch (Exception ex) {
            // Any exception, such as a ClassCastException between types, orders the values by
            // class name and then by toString.
            int byClass = o1.getClass().getName().compareTo(o2.getClass().getName());
            return byClass != 0 ? byClass : o1.toString().compareTo(o2.toString());
        }
    }
}
