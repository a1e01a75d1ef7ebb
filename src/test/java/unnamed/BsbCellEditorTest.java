package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.util.TableFactory;

/**
 * A price column edited by a BsbCellEditor, as the book and watcher tables set it up: the buy
 * button of a cell tells the table's owner the row and the model's price; the price button opens
 * the price ladder around the cell's price, one tick a row, highest on top.
 */
public class BsbCellEditorTest implements BsbListener, BsbTableData {

    private final List calls = new ArrayList();

    public void onCellEditOpen(GTable table, Object value, Object rowKey, String colKey, boolean byContextMenu) {
        calls.add(Arrays.asList("buy", value, rowKey, colKey));
    }

    public void onCellEditCommit(GTable table, Object value, Object rowKey, String colKey, boolean byContextMenu) {
        calls.add(Arrays.asList("sell", value, rowKey, colKey));
    }

    public void onCellEditShow(GTable table, Object value, Object rowKey, String colKey, boolean byContextMenu) {
        calls.add(Arrays.asList("price", value, rowKey, colKey));
    }

    public Boolean getSide(Object rowKey, String colKey) {
        return SIDE_BID;
    }

    public Map getLevels(Object rowKey, String colKey) {
        // 0.05 below 101, 0.25 from 101 up
        Map levels = new HashMap();
        levels.put("NoTicks", "2");
        levels.put("LPB#1", "0");
        levels.put("Tick#1", "0.05");
        levels.put("LPB#2", "101");
        levels.put("Tick#2", "0.25");
        return levels;
    }

    private static JButton button(ConfigurableTable table, BsbCellEditor editor, int index) {
        int column = table.convertColumnIndexToView(table.getColumnIndex("Price"));
        java.awt.Rectangle cell = table.getCellRect(0, column, false);
        MouseEvent click = new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 2, cell.y + 2, 1, false);
        assertTrue(table.editCellAt(0, column, click));
        return (JButton) ((TradePanel) table.getEditorComponent()).getComponent(index);
    }

    @Test
    public void buyGivesTheRowAndPriceOpensTheLadder() throws Exception {
        final Object[] result = new Object[3];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                KeyedTableModel model = new KeyedTableModel("Key");
                model.addColumns(Arrays.asList(new String[] { "Key", "Price" }));
                ConfigurableTable table = new ConfigurableTable(model, TableFactory.DEFAULT_STYLE_PROVIDER, TableFactory.DEFAULT_MODEL_SETTINGS);
                List columns = new ArrayList();
                for (String key : new String[] { "Key", "Price" }) {
                    ColumnInfo column = new ColumnInfo();
                    column.setKey(key);
                    column.setEntry(key);
                    column.setWidth(120);
                    columns.add(column);
                }
                table.addColumns(columns);
                table.show("Key", true);
                table.show("Price", true);
                BsbCellEditor editor = new BsbCellEditor(table);
                editor.setBsbTableData(BsbCellEditorTest.this);
                editor.addBsbListener(BsbCellEditorTest.this);
                table.setEditable(true);
                // buy and sell buttons work with the one-click setting on
                table.setViewSetting("oc", Boolean.TRUE);
                table.setColumnCellRenderer("Price", editor);
                table.applyEditor(null, "Price", true, editor);
                Map row = new HashMap();
                row.put("Key", "A");
                row.put("Price", "100.95");
                model.addRow(row);
                JFrame frame = new JFrame();
                frame.add(new JScrollPane(table));
                frame.setSize(400, 200);
                frame.setVisible(true);

                button(table, editor, 0).doClick();
                result[0] = Boolean.valueOf(table.isEditing());

                button(table, editor, 1).doClick();
                OrderLadderPopup ladder = editor.bsbList;
                result[1] = Boolean.valueOf(ladder.isVisible());
                List prices = new ArrayList();
                for (int i = 0; i < ladder.table.getRowCount(); i++)
                    prices.add(ladder.model.getValueAt(ladder.table.getRowController().convertRowViewToRowKey(i), OrderLadderPopup.COLUMN));
                result[2] = prices;
                ladder.setVisible(false);
                frame.dispose();
            }
        });
        assertEquals(Arrays.asList(Arrays.asList("buy", "100.95", "A", "Price"), Arrays.asList("price", "100.95", "A", "Price")), calls);
        assertFalse("the click ends the edit", ((Boolean) result[0]).booleanValue());
        assertTrue(((Boolean) result[1]).booleanValue());
        // five prices above and five below the cell's, the tick changing at 101
        assertEquals(Arrays.asList("102.00", "101.75", "101.50", "101.25", "101.00", "100.95", "100.90", "100.85", "100.80", "100.75", "100.70"), result[2]);
    }
}
