package unnamed;

import it.brilevik.gatemarket.gui.ui.table.BaseComparator;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.ModelRowComparator;
import it.brilevik.gatemarket.gui.ui.table.RowController2;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.TypeString;

/**
 * Row controller that re-sorts by string comparison after row, filter or sort changes.
 */
class SortedTable extends RowController2{
    private BaseComparator sorter;
    /**
     * Passed to scheduleSort as a string.
     */
    private String delay = "60";
    public SortedTable(GTable table){
        super(table);
        sorter=new ModelRowComparator((KeyedTableModel)table.getModel(),
                TypeRegistry.getInstance().getDefinition(TypeString.class.getName()).getComparator());
    }

    protected boolean onRowChanged(int modelRow,  Object key) {

        boolean result = super.onRowChanged(modelRow, key);
        // Row changes always schedule a sort. Filter and sort changes schedule one only outside a
        // batch update (updateDepth 0).
        scheduleSort(delay, sorter, (byte) 2);

        return result;
    }

    public boolean onFilterChanged(GTableModelEvent evt) {
        boolean result=super.onFilterChanged(evt);
        if (updateDepth==0)     scheduleSort(delay, sorter, (byte) 2);
        return result;
    }

    public boolean onSortChanged(GTableModelEvent evt) {
        boolean result=super.onSortChanged(evt);
        if (updateDepth==0)    scheduleSort(delay, sorter, (byte) 2);

        return result;
    }

}
