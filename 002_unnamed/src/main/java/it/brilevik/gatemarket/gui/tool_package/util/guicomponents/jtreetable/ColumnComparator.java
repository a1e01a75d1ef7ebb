/*
 * Orders DefaultMutableTreeNode rows by the values their TreeRowData user objects hold under one
 * column, or under two columns when a name array is given. compare unwraps both nodes and leaves
 * the ordering of the two values to a subclass's compareValues.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;

public abstract class ColumnComparator implements Comparator {

    protected static final int LESS = -1;
    protected static final int EQUAL = 0;
    protected static final int GREATER = 1;

    protected String columnName;
    protected String[] columnNames; // Used instead of columnName if set; the first two names are compared in order

    public ColumnComparator(String[] columnNames) {
        this.columnNames = columnNames;
    }
    public ColumnComparator() {
        super();
    }

    public int compare(Object o1, Object o2) {
        DefaultMutableTreeNode node1 = (DefaultMutableTreeNode) o1;
        DefaultMutableTreeNode node2 = (DefaultMutableTreeNode) o2;
        TreeRowData rData1 = (TreeRowData) node1.getUserObject();
        TreeRowData rData2 = (TreeRowData) node2.getUserObject();
        // Without a name array, the single name set through setColumnName is the lookup key for
        // both rows.
        if (columnNames == null) {
            return compareValues(rData1.get(columnName), rData2.get(columnName));
        }
        // The second column only breaks ties. With names {"a","b"}, rows are ordered by "a", and
        // by "b" only when "a" compares EQUAL.
        int comp = compareValues(rData1.get(columnNames[0]), rData2.get(columnNames[0]));
        if (comp == EQUAL)
            return compareValues(rData1.get(columnNames[1]), rData2.get(columnNames[1]));
        else
            return comp;
    }

    public void setColumnName(String name) {
        this.columnName = name;
    }

    protected abstract int compareValues(Object o1, Object o2);
}
