/*
 * Orders table cell values. When both values are a Double or text that parses as one, it compares
 * them as numbers. Any other pair goes to the inherited ColumnEditor comparison. getInstance hands
 * out one shared instance.
 */
package it.brilevik.gatemarket.gui.ui.table;

public class CellEditorFactory extends ColumnEditor {

    private static ColumnEditor instance;

    /**
     * Creates the shared instance on the first call; synchronized so two threads cannot each build
     * one.
     */
    public static synchronized ColumnEditor getInstance() {
        if (instance == null) {
            instance = new CellEditorFactory();
        }
        return instance;
    }

    protected CellEditorFactory() {
        // shared instance is obtained through getInstance()
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        // Nulls sort before any value: null against null is 0, and a lone null gives -1 on the
        // left and 1 on the right.
        if (obj1 == null && obj2 == null) {
            return 0;
        } else if (obj1 == null && obj2 != null) {
            return -1;
        } else if (obj1 != null && obj2 == null) {
            return 1;
        }
        // numbers (or numeric strings) are compared as doubles

        Double obj1Double = null;
        boolean obj1IsDouble = true;
        if (obj1 instanceof Double) {
            obj1Double = (Double) obj1;
        } else if (obj1 instanceof String) {
            try {
                // Text such as "10" becomes 10.0; text that does not parse marks the value as
                // non-numeric instead of failing the comparison.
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
        // Compared as numbers, "10" against "9" gives a positive result, where text order would
        // give a negative one.
        if (obj1IsDouble && obj2IsDouble) {
            return obj1Double.compareTo(obj2Double);
        } else {
            return super.compare(obj1, obj2);
        }

    }
}
