package it.brilevik.gatemarket.gui.util.sheettable;

import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A JTableHeader that supports column groups and keeps dragged columns
 * inside the group they belong to.
 */
public class GroupableTableHeader extends JTableHeader {

    protected Vector columnGroups = null;
    // column drag state
    int colIndex;
    String movHeader;
    TableColumn draggedCol;
    boolean firstTime = true;
    int startColIndex;
    int destColIndex;
    Vector tableCols;
    // sorting state
    HeaderRenderer defaultSheetTableHeaderRenderer;
    private int sortingCol = -1;
    private boolean ascending = true;

    public GroupableTableHeader(TableColumnModel m, HeaderRenderer defaultSheetTableHeaderRenderer) {
        super(m);
        this.defaultSheetTableHeaderRenderer = defaultSheetTableHeaderRenderer;
        setDefaultRenderer(defaultSheetTableHeaderRenderer);
        setUI(new GroupableTableHeaderUI());
        // Built-in reordering is turned off here.
        setReorderingAllowed(false);

        tableCols = new Vector();

        // Drags are checked on mouse release so that a column cannot leave its group.
        this.addMouseListener(new ColumnDragListener(this, m));
    }

    public GroupableTableHeader(TableColumnModel columnModel) {
        this(columnModel, new HeaderRenderer());
    }

    public void columnMoved(TableColumnModelEvent e) {
        super.columnMoved(e);

        // One drag fires many columnMoved events. Only the first one records the start index and
        // the column snapshot; later ones only update the destination.
        if (firstTime) {
            startColIndex = e.getFromIndex();

            // make a list of all table columns
            Enumeration all_cols = getColumnModel().getColumns();
            while (all_cols.hasMoreElements()) {
                TableColumn col = (TableColumn) all_cols.nextElement();
                // tableCols is never cleared, so each drag appends another full copy of the
                // columns. Index lookups only find the first copy.
                tableCols.add(col);
            }
            firstTime = false;
        }
        destColIndex = e.getToIndex();
    }


    public void addColumnGroup(ColumnGroup g) {
        if (columnGroups == null) {
            columnGroups = new Vector();
        }
        columnGroups.addElement(g);
    }

    public void removeColumnGroupAt(int i) {
        columnGroups.remove(i);
    }

    public void removeColumnGroup(ColumnGroup g) {
        columnGroups.remove(g);
    }

    /**
     * Returns the path of groups leading to the column in the first group that contains it.
     * Returns null when there are no groups or no group contains the column.
     */
    public Enumeration getGroupedColumns(TableColumn column) {
        if (columnGroups == null) {
            return null;
        }
        // iterate over all elements in the columnGroups Vector
        // find out which columnGroup (if any) contains the column passed in...
        Enumeration enumer = columnGroups.elements();
        while (enumer.hasMoreElements()) {
            ColumnGroup next = (ColumnGroup) enumer.nextElement();
            Vector columns_temp = new Vector();
            Vector v = next.findColumnPath(column, columns_temp);
            if (v != null) {
                return v.elements();
            }
        }
        return null;
    }

    public void resetColumnMargins() {
        if (columnGroups == null) {
            return;
        }
        Enumeration enumer = columnGroups.elements();
        while (enumer.hasMoreElements()) {
            ColumnGroup cg = (ColumnGroup) enumer.nextElement();
            cg.setColumnMargin(0);
        }
    }

    /**
     * Returns a List of all column group names (the text of each ColumnGroup).
     *
     * @return the names of all column groups
     *
     */
    public List getGroupNames() {
        // columnGroups stays null until a group is added.
        List groupNames = new LinkedList();
        if (columnGroups == null) {
            return groupNames;
        }
        for (int x = 0; x < columnGroups.size(); x++) {
            groupNames.add(((ColumnGroup) columnGroups.elementAt(x)).getText());
        }
        return groupNames;
    }

    /**
     * Returns the group name for a given column.  This allows you to tell if a
     * particular column is a member of a group or not.
     * If the column does not belong to a group, or no column groups exist,
     * then <CODE>null</CODE> is returned.
     *
     * @return the name of the group containing the column, or <CODE>null</CODE>
     *
     */
    public String getGroupName(TableColumn col) {
        if (columnGroups == null) {
            return null;
        }
        for (int x = 0; x < columnGroups.size(); x++) {
            // find ColumnGroup that this column is a part of
            ColumnGroup temp = ((ColumnGroup) columnGroups.elementAt(x));
            // The whole group tree is searched, so a column inside a nested subgroup is found too.
            if (temp.findColumnPath(col, new Vector()) != null) {
                // then this column belongs to this column group
                return temp.getText();
            }
        }
        return null;
    }

    /**
     * Returns the number of columns in the first column group with the specified name,
     * or 0 if there is none.
     *
     * @return the number of columns in the group
     *
     */
    public int getGroupColumnCount(String groupName) {
        if (columnGroups == null) {
            return 0;
        }
        for (int x = 0; x < columnGroups.size(); x++) {
            ColumnGroup temp = ((ColumnGroup) columnGroups.elementAt(x));
            if (temp.getText().equals(groupName)) {
                return temp.getChildren().size();
            }
        }
        return 0;
    }

    /**
     * Returns an int representing the first column index for the specified group.
     * If no group exists, or its occurence not found, -1 is returned.
     *
     * @return the index of the first column of the group, or -1
     *
     */
    public int getGroupFirstColumnIndex(String groupName) {
        if (columnGroups == null) {
            return -1;
        }
        // Positions come from the tableCols snapshot taken when a drag started, not from the live
        // column model, so they are valid only during a drag.
        for (int x = 0; x < tableCols.size(); x++) {
            TableColumn col = (TableColumn) tableCols.get(x);

            for (int y = 0; y < columnGroups.size(); y++) {
                ColumnGroup temp = ((ColumnGroup) columnGroups.elementAt(y));
                if (temp.getText().equals(groupName) && temp.getChildren().contains(col)) {
                    return x;
                }
            }
        }

        return -1;
    }

    /**
     * Returns the ColumnGroup Vector associated with this table header.
     * @return columnGroups the ColumnGroup Vector associated with this Table Header
     */
    public Vector getColumnGroups() {
        return columnGroups;
    }

    public void setSortingColumn(int i) {
        sortingCol = i;
        defaultSheetTableHeaderRenderer.setSortingColumn(sortingCol);
    }

    public void clearSorting() {
        setSortingColumn(-1);
    }

    public void setAscending(boolean b) {
        ascending = b;
        defaultSheetTableHeaderRenderer.setAscending(ascending);
    }

    public void setHeaderRenderer(HeaderRenderer hr) {
        setDefaultRenderer(hr);
        defaultSheetTableHeaderRenderer = hr;
    }

    public HeaderRenderer getHeaderRenderer() {
        return defaultSheetTableHeaderRenderer;
    }
}
