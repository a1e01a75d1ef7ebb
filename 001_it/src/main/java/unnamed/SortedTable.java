package unnamed;

import it.brilevik.gatemarket.gui.ui.table.BaseComparator;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController2;
import it.brilevik.gatemarket.gui.ui.table.SecondarySortRowSorter;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.TypeString;

/**
 * Row controller that re-sorts by string comparison as rows are added, filtered or updated.
 */
class SortedTable extends RowController2{
    private BaseComparator sorter;
    /**
     * The column sorted on, passed to sort by its name.
     */
    private String delay = "60";
    public SortedTable(GTable table){
        super(table);
        sorter=new SecondarySortRowSorter((KeyedTableModel)table.getModel(),
                TypeRegistry.getInstance().getType(TypeString.class.getName()).getComparator());
    }

    protected boolean addRow(int modelRow,  Object key) {

        boolean result = super.addRow(modelRow, key);
        // Row changes always re-sort. Filter and sort changes re-sort only outside a
        // batch update (updateDepth 0).
        sort(delay, sorter, (byte) 2);

        return result;
    }

    public boolean cellUpdated(GTableModelEvent evt) {
        boolean result=super.cellUpdated(evt);
        if (updateDepth==0)     sort(delay, sorter, (byte) 2);
        return result;
    }

    public boolean rowsUpdated(GTableModelEvent evt) {
        boolean result=super.rowsUpdated(evt);
        if (updateDepth==0)    sort(delay, sorter, (byte) 2);

        return result;
    }

}
