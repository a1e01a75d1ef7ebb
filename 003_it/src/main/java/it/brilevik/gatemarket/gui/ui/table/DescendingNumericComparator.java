/*
 * Orders cell values in reverse: numbers and numeric text by value, other Comparable pairs by
 * their own ordering, and everything else by the negated inherited ColumnEditor comparison;
 * getInstance hands out one shared instance.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.util.Comparator;

public class DescendingNumericComparator extends ColumnEditor {
    private static Comparator instance;

    public static synchronized Comparator getInstance() {
        if (instance == null) {
            instance = new DescendingNumericComparator();
        }
        return instance;
    }

    protected DescendingNumericComparator() {
        // shared instance is obtained through getInstance()
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        // Nulls go last here: a lone null on the left returns 1 and on the right -1, the opposite
        // of CellEditorFactory.
        if (obj1 == null && obj2 == null) {
            return 0;
        } else if (obj1 == null && obj2 != null) {
            return 1;
        } else if (obj1 != null && obj2 == null) {
            return -1;
        }
        Double obj1Double = null;
        boolean obj1IsDouble = true;
        if (obj1 instanceof Double) {
            obj1Double = (Double) obj1;
        } else if (obj1 instanceof String) {
            try {
                obj1Double = new Double((String) obj1);
            } catch (Exception nfe) {
                obj1IsDouble = false;
            }
        } else {
            obj1IsDouble = false;
        }
        Double obj2Double = null;
        boolean obj2IsDouble = true;
        if (obj2 instanceof Double) {
            obj2Double = (Double) obj2;
        } else if (obj2 instanceof String) {
            try {
                obj2Double = new Double((String) obj2);
            } catch (Exception nfe) {
                obj2IsDouble = false;
            }
        } else {
            obj2IsDouble = false;
        }
        if (obj1IsDouble && obj2IsDouble) {
            // Negated, so 9.5 against "10" returns a positive value and the larger number sorts
            // first.
            return -(obj1Double.compareTo(obj2Double));
        } else if (obj1 instanceof Comparable && obj2 instanceof Comparable
                && (obj1 instanceof Double) == (obj2 instanceof Double)) {
            return -((Comparable) obj1).compareTo((Comparable) obj2);
        } else {
            return -super.compare(obj1, obj2);
        }
    }
}
