/*
 * Orders nulls first, then all non-text values through the inherited numeric-aware comparison,
 * then text, which is compared by character order, so "10" sorts before "9".
 */
package it.brilevik.gatemarket.gui.ui.table;

public class StringAwareComparator extends CellEditorFactory {

    @Override
    public int compare(Object obj1, Object obj2) {
        if (obj1==null && obj2==null)
            return 0;
        if (obj1==null && obj2!=null)
            return -1;
        if (obj1!=null && obj2==null)
            return 1;
        if (obj1 instanceof String && obj2 instanceof String)
            return ((String)obj1).compareTo((String)obj2);
        if (obj1 instanceof String)
            return 1;
        if (obj2 instanceof String)
            return -1;
        return super.compare(obj1, obj2);
    }
}
