package it.brilevik.gatemarket.gui.ui.table.splittable;

import static org.junit.Assert.assertEquals;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.Test;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;
import unnamed.TableDescriptor;

/**
 * A split table made on a model that already holds rows (as the dictionary's tables are) shows
 * each row once on both sides, and copies a row under the titles of all its columns.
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

    private static KeyedTableModel model() {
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
        return model;
    }

    @Test
    public void aPrefilledModelShowsEachRowOnce() throws Exception {
        KeyedTableModel model = model();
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
    /** Ctrl+C on a row of a split table whose columns all scroll copies every column's title over the row. */
    @Test
    public void aRowCopiedWithNoLockedColumnsKeepsEveryTitle() throws Exception {
        SplitTable table = TableFactory.createTable(SplitTable.class, model(), GTable.class, GTable.class,
                descriptor(), descriptor("Key", "Name", "Qty"), true, null, null, true, true, true, true, true, false,
                false, false, false, null);
        JFrame frame = Desk.onEdt(() -> {
            JFrame f = new JFrame();
            f.add(table);
            f.setSize(400, 200);
            f.setVisible(true);
            return f;
        });
        try {
            Desk.onEdt(() -> {
                Controls.click(table.getScrollableTable(), 0, 0, MouseEvent.BUTTON1, 1);
                Controls.press(table.getScrollableTable(), KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
                return null;
            });
            assertEquals("Key\tName\tQty\n\nK0\tname 0\t0\n",
                    Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        } finally {
            Desk.onEdt(() -> {
                frame.dispose();
                return null;
            });
        }
    }
}
