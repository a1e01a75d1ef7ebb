package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** The grouping values of a grouped table's rows. */
public class RowGroupingHelper {

    private RowGroupingHelper() {
    }

    /**
     * Gives the row's new values each grouping column they lack, from the row the model holds, so
     * the updated row stays in its group.
     */
    public static void applyGrouping(KeyedTableModel model, Map rowData, List groupingList, Object rowKey) {
        if (groupingList == null || model.getRowByKey(rowKey) == -1) {
            return;
        }
        for (Iterator i = groupingList.iterator(); i.hasNext();) {
            String column = (String) i.next();
            if (!rowData.containsKey(column)) {
                Object value = model.getValueAt(rowKey, column);
                if (value != null) {
                    rowData.put(column, value);
                }
            }
        }
    }
}
