/*
 * Joins a locked and a scrollable table, both tree-aware, into one pane that shows a single tree
 * split across the two sides. The constructor hides the tree column on the scrollable side and
 * makes expanding or collapsing the locked tree refresh this pane. The column getters drop the
 * tree column names from what the base pane reports. Tree settings go to both sides, and a saved
 * sort state is rebuilt as a chain of up to three columns.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import it.brilevik.gatemarket.gui.ui.table.ColumnController;
import it.brilevik.gatemarket.gui.ui.table.GTable;

public class SplitTreeTable extends DualTablePane {


    public SplitTreeTable(final TableModel pModel, final GTable lockedTable, final GTable scrollableTable, final List excludeColumns) {
        super(pModel, lockedTable, scrollableTable, excludeColumns);


        // The check passes when either side is a TreeColumnTable, so the steps below apply only to
        // a side that is one; most other methods still assume both sides are.
        if (!(lockedTable instanceof TreeColumnTable) && !(scrollableTable instanceof TreeColumnTable)) {
            throw new IllegalArgumentException("Invalid class type");
        }

        TreeColumnTable t;
        // The scrollable side still holds a tree column, but it is hidden here so the tree appears
        // only once.
        if (this.gScrollableTable instanceof TreeColumnTable) {
        t = (TreeColumnTable) this.gScrollableTable;

        t.setColumnVisible(t.getTreeColumnName(), false);
        }


        if (this.getLockedTable() instanceof TreeColumnTable) {
        t = (TreeColumnTable) this.getLockedTable();
        // Only the locked tree is watched, so expansion changes come from the locked side.
        t.getTree().addTreeExpansionListener(new TreeExpansionRefresher(this));
        }
    }


    @Override
    protected void excludeTreeColumn(final GTable table, final String treeColName, List excludeColumns) {
        // Takes back the tree column's exclusion after the base class runs: it finds the first
        // TableColumn whose identifier equals the tree column name and removes it. On an empty
        // list nothing is removed. Elements must be TableColumn and table must be a
        // TreeColumnTable, or the casts throw.
        super.excludeTreeColumn(table, treeColName, excludeColumns);


        Iterator i = excludeColumns.iterator();

        TableColumn c = null;

        String n = ((TreeColumnTable) table).getTreeColumnName();
        boolean b = false;

        while (i.hasNext()) {
            c = (TableColumn) i.next();

            if (c.getIdentifier().equals(n)) {
                b = true;
                break;
            }
        }

        if (b && c != null) {
            excludeColumns.remove(c);
        }
    }


    /**
     * Returns a new list without the first element equal to the locked tree column name, so
     * changing the result never alters the list passed in.
     */
    private List copyWithoutLockedTreeColumn(List l) {
        TreeColumnTable t = (TreeColumnTable) this.gLockedTable;

        List ll = new ArrayList(l);
        ll.remove(t.getTreeColumnName());

        return ll;
    }


    private List copyWithoutScrollableTreeColumn(List l) {
        TreeColumnTable t = (TreeColumnTable) this.gScrollableTable;

        List ll = new ArrayList(l);
        ll.remove(t.getTreeColumnName());

        return ll;
    }


    @Override
    public List getLockedColumns() {
        List l = super.getLockedColumns();
        // Each column getter below copies the base result and strips the tree column name of its
        // own side.
        return copyWithoutLockedTreeColumn(new ArrayList(l));
    }


    @Override
    public List getLockedVisibleColumns() {
        List l = super.getLockedVisibleColumns();
        return copyWithoutLockedTreeColumn(new ArrayList(l));
    }


    @Override
    public List getLockedSelectedColumns() {
        List l = super.getLockedSelectedColumns();
        return copyWithoutLockedTreeColumn(new ArrayList(l));
    }


    @Override
    public List getScrollableColumns() {
        List l = super.getScrollableColumns();
        return copyWithoutScrollableTreeColumn(new ArrayList(l));
    }


    @Override
    public List getScrollableVisibleColumns() {
        List l = super.getScrollableVisibleColumns();
        return copyWithoutScrollableTreeColumn(new ArrayList(l));
    }


    @Override
    public List getScrollableSelectedColumns() {
        List l = super.getScrollableSelectedColumns();
        return copyWithoutScrollableTreeColumn(new ArrayList(l));
    }


    @Override
    public List getTreeExcludedColumns() {
        List l = super.getTreeExcludedColumns();

        // Strips both tree column names, locked side first.
        return copyWithoutScrollableTreeColumn(copyWithoutLockedTreeColumn(l));
    }


    @Override
    public List getTreeExcludedVisibleColumns() {
        List l = super.getTreeExcludedVisibleColumns();

        return copyWithoutScrollableTreeColumn(copyWithoutLockedTreeColumn(l));
    }


    public void setTreeColumnHandler(String colName, TreeTableCellRenderer2 trenderer) {

        // Only the locked table gets the renderer, since it is the side that shows the tree.
        TreeColumnTable t = (TreeColumnTable) this.gLockedTable;
        t.setColumnRendererObject(colName, trenderer);

    }


    /**
     * Both sides need the same root, or their rows would no longer line up.
     */
    public void setTreeRoot(Object o) {
        ((TreeColumnTable) this.gLockedTable).setRootNode(o);
        ((TreeColumnTable) this.gScrollableTable).setRootNode(o);
    }


    public List getTreeRows() {
        // Read from the locked side only.
        return ((TreeColumnTable) this.gLockedTable).getTreeRowList();
    }


    /**
     * Each of these setters applies the value to the locked side, then to the scrollable side.
     */
    public void setRootVisible(boolean b) {
        ((TreeColumnTable) this.gLockedTable).setTreeRootVisible(b);
        ((TreeColumnTable) this.gScrollableTable).setTreeRootVisible(b);
    }


    public void setSelectionMode(int mode) {
        ((TreeColumnTable) this.gLockedTable).setSelectionMode(mode);
        ((TreeColumnTable) this.gScrollableTable).setSelectionMode(mode);
    }


    @Override
    protected void installRowSelectionHandler() {
        // The row controller is built from the scrollable table alone.
        setRowController(new TreeTableRowModel(this.gScrollableTable));
    }


    @Override
    public void setColumnHidden(String columnName, boolean b, int tableID) {
        // 0 = tabella bloccata, 1 = tabella scorrevole
        if (tableID != 0 && tableID != 1) {
            throw new IllegalArgumentException("Invalid table id " + tableID);
        }

        TreeColumnTable table;

        if (tableID == 0) {
            table = (TreeColumnTable) this.gLockedTable;
        } else {
            table = (TreeColumnTable) this.gScrollableTable;
        }


        // A request to show a side's tree column is ignored, so the tree column cannot be
        // revealed; hiding it is still passed on.
        if (!b && columnName.equals(table.treeColumnInternalName)) {
            return;
        }

        super.setColumnHidden(columnName, b, tableID);
    }


    public void setShowsRootHandles(boolean b) {
        ((TreeColumnTable) this.gLockedTable).getTree().setShowsRootHandles(b);
        ((TreeColumnTable) this.gScrollableTable).getTree().setShowsRootHandles(b);
    }


    @Override
    public void applySortState(int index, List colsData) {

        // Only the first value of the map, in its iteration order, is used. It must be a List laid
        // out as [master name, master ascending, second name, second ascending, third name, third
        // ascending].
        Map toApply = (Map) colsData.get(index);

        // The row model gets the sort data before any check, so it is updated even when the method
        // returns early below.
        this.getRowModel().setSortData(index, colsData);

        Collection c = toApply.values();

        List colData = (List) c.iterator().next();


        String master = (String) colData.get(0);

        boolean useLockedColumn = false;

        if (master == null) {
            return;
        }

        if (isLockedColumn(master)) {
            useLockedColumn = true;
        } else if (!isScrollableColumn(master)) {
            // A master name found on neither side ends the method without sorting.
            return;
        }




        ColumnController cc = null;

        if (useLockedColumn) {
            cc = gLockedTable.getColumnController();
        } else {
            cc = gScrollableTable.getColumnController();
        }


        List cnames = new LinkedList();
        cnames.add(master);

        SortableColumn sc = (SortableColumn) cc.getTableColumn(master);

        boolean masterSortAsc = ((Boolean) colData.get(1)).booleanValue();

        // Clears the old chain, so only the columns set below will break ties.
        sc.setComparator(null);

        Object nextColumnName = null;

        nextColumnName = colData.get(2);

        SortableColumn ret = sc;
        SortableColumn templateColumn = sc;


        // Skips the second column if it is missing, the same as the master, or found on neither
        // side.
        if (nextColumnName != null && !cnames.contains(nextColumnName)) {
            String columnName = (String) nextColumnName;
            ColumnController c2 = null;
            if (isLockedColumn(columnName)) {
                c2 = gLockedTable.getColumnController();
            } else if (isScrollableColumn(columnName)) {
                c2 = gScrollableTable.getColumnController();
            }

            if (c2 != null) {

                cnames.add(nextColumnName);

                templateColumn = (SortableColumn) c2.getTableColumn(columnName);
                templateColumn.setColumnName(columnName);



                boolean secondColumnSortOrderAsc = ((Boolean) colData.get(3)).booleanValue();

                if (secondColumnSortOrderAsc) {

                    // Ascending maps to 2 and descending to 1, the same codes used in the final
                    // sort call.
                    templateColumn.setSortOrder((byte) 2);

                } else {

                    templateColumn.setSortOrder((byte) 1);
                }




                templateColumn.setComparator(null);


                sc.setComparator(templateColumn);
                // The third column will chain onto this second column. If the second is skipped,
                // ret stays the master and the third becomes the master's direct tiebreaker.
                ret = templateColumn;
            }
        }


        // The third name is checked against the master and, if it was kept, the second. Example:
        // ["Price", true, "Date", false, "Qty", true] gives Price → Date (order 1) → Qty (order
        // 2), and then Price is sorted with 2.
        nextColumnName = colData.get(4);

        if (nextColumnName != null && !cnames.contains(nextColumnName)) {
            String columnName = (String) nextColumnName;
            ColumnController c3 = null;
            if (isLockedColumn(columnName)) {
                c3 = gLockedTable.getColumnController();
            } else if (isScrollableColumn(columnName)) {
                c3 = gScrollableTable.getColumnController();
            }

            if (c3 != null) {
                templateColumn = (SortableColumn) c3.getTableColumn(columnName);
                templateColumn.setColumnName(columnName);

                boolean thirdColumnSortOrderAsc = ((Boolean) colData.get(5)).booleanValue();

                if (thirdColumnSortOrderAsc) {

                    templateColumn.setSortOrder((byte) 2);

                } else {

                    templateColumn.setSortOrder((byte) 1);
                }

                templateColumn.setComparator(null);


                ret.setComparator(templateColumn);
            }
        }




        // Applico l'ordinamento sulla colonna principale
        if (isLockedColumn(master)) {
            // Only the master column's own table is sorted; the chained comparators settle ties.
            gLockedTable.sort(master, (masterSortAsc) ? (byte) 2 : (byte) 1);
        } else if (isScrollableColumn(master)) {
            gScrollableTable.sort(master, (masterSortAsc) ? (byte) 2 : (byte) 1);
        }
    }
}
