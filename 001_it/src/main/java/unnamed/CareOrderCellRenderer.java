package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;

/** The care order table's cells: an instrument shows its description, other values as they are. */
public class CareOrderCellRenderer extends BaseCellRenderer {

    /** Draws the cells of the given table, whose columns have no renderer of their own. */
    public void attachTo(GTable table) {
        table.setDefaultCellRenderer(this);
    }

    @Override
    public Object getVisibleValue(Object value, int row, int column, Object rowKey, String columnKey, GTable table) {
        if (value instanceof Instrument)
            return ((Instrument) value).getProperty("Description");
        return super.getVisibleValue(value, row, column, rowKey, columnKey, table);
    }
}
