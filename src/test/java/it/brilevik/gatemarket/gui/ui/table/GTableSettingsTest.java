package it.brilevik.gatemarket.gui.ui.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingConstants;

import org.junit.Test;

import it.brilevik.gatemarket.gui.util.TableFactory;
import unnamed.TableDescriptor;

/**
 * A table built as the tools build it keeps its sort and hidden columns through the settings
 * string that the desk saves and gives back at the next start.
 */
public class GTableSettingsTest {

    private static GTable newTable() throws Exception {
        TableDescriptor descriptor = new TableDescriptor();
        for (String key : new String[] { "Key", "Name", "Qty" }) {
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
        GTable table = TableFactory.createTable(descriptor, "Key", true, null, null, true);
        KeyedTableModel model = (KeyedTableModel) table.getModel();
        String[][] rows = { { "1", "beta", "10" }, { "2", "alpha", "30" }, { "3", "gamma", "20" } };
        for (String[] row : rows) {
            Map values = new HashMap();
            values.put("Key", row[0]);
            values.put("Name", row[1]);
            values.put("Qty", row[2]);
            model.addRow(values);
        }
        return table;
    }

    private static List keysInView(GTable table) {
        Object[] keys = new Object[table.getRowCount()];
        for (int row = 0; row < keys.length; row++)
            keys[row] = table.convertRowViewToRowKey(row);
        return Arrays.asList(keys);
    }

    @Test
    public void sortAndHiddenColumnsComeBackFromTheSavedSettings() throws Exception {
        GTable table = newTable();
        table.sort(new ArrayList(Arrays.asList("Name", Byte.valueOf(GTable.DESCENDING_ORDER))));
        table.show("Qty", false);
        assertEquals(Arrays.asList("3", "1", "2"), keysInView(table));

        GTable restored = newTable();
        restored.setGTableSettings(table.getGTableSettings());
        assertEquals(Arrays.asList("3", "1", "2"), keysInView(restored));
        assertFalse(restored.isColumnVisible("Qty"));
        assertEquals(table.getColumnsOrder(), restored.getColumnsOrder());
    }
}
