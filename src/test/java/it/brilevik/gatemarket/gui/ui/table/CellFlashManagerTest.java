package it.brilevik.gatemarket.gui.ui.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.junit.Test;

import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;
import unnamed.TableDescriptor;

/**
 * A table with the cell highlighter on its columns, as the clearing panels set it up: a value that
 * changes flashes its cell for the set time, then the cell gets its own colour back; a value set
 * again unchanged does not flash; a row removed leaves the selection on the row the user selected.
 */
public class CellFlashManagerTest {

    private static Map row(String key, int qty) {
        Map values = new HashMap();
        values.put("Key", key);
        values.put("Qty", Integer.valueOf(qty));
        return values;
    }

    private static Color background(GTable table, String key) {
        return table.getViewSettings().getBackground(key, "Qty");
    }

    private static Color waitFor(GTable table, String key, Color expected) throws Exception {
        long end = System.currentTimeMillis() + 3000;
        while (!expected.equals(background(table, key)) && System.currentTimeMillis() < end)
            Thread.sleep(20);
        return background(table, key);
    }

    /** A table of two rows whose every column has the highlighter, as the clearing panels set it up. */
    private static GTable flashingTable() {
        TableDescriptor descriptor = new TableDescriptor();
        for (String key : new String[] { "Key", "Qty" }) {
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
        model.addRow(row("1", 10));
        model.addRow(row("2", 30));
        JScrollPane pane = new JScrollPane(table);
        pane.setSize(300, 200);
        pane.doLayout();
        table.setSize(table.getPreferredSize());

        CellFlashManager highlighter = new CellFlashManager(table.getViewSettings());
        highlighter.setDuration(400);
        highlighter.setSteps(1);
        highlighter.setIncreaseStart(Color.GREEN);
        highlighter.setIncreaseEnd(Color.GREEN);
        highlighter.setDecreaseStart(Color.RED);
        highlighter.setDecreaseEnd(Color.RED);
        for (Object column : table.getColumns())
            table.setDrawingAlghoritm(highlighter, (String) column);
        return table;
    }

    @Test
    public void aChangedValueFlashesItsCellForTheSetTime() throws Exception {
        GTable table = flashingTable();
        KeyedTableModel model = (KeyedTableModel) table.getModel();
        Color own = background(table, "2");

        model.setValueAt(Integer.valueOf(35), "2", "Qty");
        assertEquals(Color.GREEN, waitFor(table, "2", Color.GREEN));
        assertEquals(own, waitFor(table, "2", own));

        model.setValueAt(Integer.valueOf(10), "1", "Qty");
        Thread.sleep(200);
        assertTrue(own.equals(background(table, "1")));
    }

    @Test
    public void aRowRemovedLeavesTheSelectionOnTheRowSelected() throws Exception {
        GTable table = flashingTable();
        JFrame frame = Desk.onEdt(() -> {
            JFrame f = new JFrame();
            f.add(table.getParent().getParent());
            f.pack();
            f.setVisible(true);
            return f;
        });
        try {
            Desk.onEdt(() -> {
                Controls.click(table, 1, 0, MouseEvent.BUTTON1, 1);
                ((KeyedTableModel) table.getModel()).removeRow("1");
                return null;
            });
            assertEquals(0, table.getSelectedRow());
            assertEquals("2", table.getValueAt(0, table.getColumnIndex("Key")));
        } finally {
            Desk.onEdt(() -> {
                frame.dispose();
                return null;
            });
        }
    }

    @Test
    public void aNumberFallingFromTwoDigitsToOneFlashesAsADecrease() throws Exception {
        GTable table = flashingTable();
        ((KeyedTableModel) table.getModel()).setValueAt(Integer.valueOf(9), "1", "Qty");
        assertEquals(Color.RED, waitFor(table, "1", Color.RED));
    }
}
