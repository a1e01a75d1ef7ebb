package it.brilevik.gatemarket.gui.ui.table.splittable;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.Test;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.util.TableFactory;
import unnamed.TableDescriptor;

/**
 * A split table made on a model that already holds rows (as the dictionary's tables are) shows
 * each row once on both sides.
 */
public class SplitTableModelTest {

    private static TableDescriptor descriptor(String... keys) {
        TableDescriptor descriptor = new TableDescriptor();
        for (String key : keys) {
            ColumnInfo column = new ColumnInfo();
            column.setKey(key);
            column.setEntry(key);
            descriptor.addColumn(column);
            descriptor.addColumnName(key);
            descriptor.addAlignment(SwingConstants.LEFT);
            descriptor.setComparator(key, String.CASE_INSENSITIVE_ORDER);
        }
        descriptor.setContainerSettings(TableFactory.DEFAULT_STYLE_PROVIDER);
        descriptor.setTextSettings(TableFactory.DEFAULT_MODEL_SETTINGS);
        descriptor.setCellRenderer(new BaseCellRenderer());
        return descriptor;
    }

    @Test
    public void aPrefilledModelShowsEachRowOnce() throws Exception {
        KeyedTableModel model = new KeyedTableModel("Key");
        for (String column : new String[] { "Key", "Name", "Qty" })
            model.addColumn(column);
        for (int row = 0; row < 3; row++) {
            Map values = new HashMap();
            values.put("Key", "K" + row);
            values.put("Name", "name " + row);
            values.put("Qty", String.valueOf(row));
            model.addRow(values);
        }
        SplitTable table = TableFactory.createTable(SplitTable.class, model, GTable.class, GTable.class,
                descriptor("Key", "Name"), descriptor("Qty"), true, null, null, true, true, true, true, true, false,
                false, false, false, null);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });

        assertEquals(3, table.getLockedTable().getRowCount());
        assertEquals(3, table.getScrollableTable().getRowCount());
    }
}
