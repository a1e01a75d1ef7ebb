package it.brilevik.gatemarket.gui.util;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;

import java.awt.Cursor;
import java.awt.GridLayout;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import unnamed.RowStatusSource;
import unnamed.TableDescriptor;

/**
 * Key-value tables side by side: the rows of a table descriptor are shared out over a number of
 * two-column tables (label, value), which are then filled and cleared together from one reply.
 * An instance serves one table's mouse (the quoting tables): the cursors it shows.
 */
public class TableSupport {

    /** The cursor of a table while cells are selected by dragging: no cell starts an editor. */
    public static final Cursor SELECTION_CURSOR = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);

    /** The cursor of a table while it waits for its data: its cells take no edit. */
    public static final Cursor WAIT_CURSOR = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

    protected final JTable table;

    public TableSupport(JTable table) {
        this.table = table;
    }

    /**
     * Builds count key-value tables in a row, each holding the next share of the descriptor's rows,
     * and adds them to tables (the list that fill and clear work on).
     */
    public static JPanel createKeyValueTable(int count, TableDescriptor descriptor, int leftWidth, int rightWidth,
            int autoResize, String externalKeyColumn, RowStatusSource settings, boolean columnOption, List tables) {
        JPanel panel = new JPanel(new GridLayout(1, count));
        List columns = descriptor.getColumns();
        int perTable = (columns.size() + count - 1) / count;
        for (int i = 0; i < count; i++) {
            TableDescriptor part = new TableDescriptor();
            part.setContainerSettings(descriptor.getContainerSettings());
            part.setTextSettings(descriptor.getTextSettings());
            part.setCellRenderer(descriptor.getCellRenderer());
            part.setColors(descriptor.getColors());
            for (int j = i * perTable; j < Math.min(columns.size(), (i + 1) * perTable); j++) {
                ColumnInfo info = (ColumnInfo) columns.get(j);
                part.addColumn(info);
                part.setFormat(info.getKey(), descriptor.getFormat(info.getKey()));
            }
            GTable table = TableFactory.createTable(GTable.class, TableFactory.createKeyValueModel(), part, false,
                    leftWidth, rightWidth, autoResize, externalKeyColumn, settings, columnOption);
            tables.add(table);
            panel.add(new JScrollPane(table));
        }
        return panel;
    }

    /** Puts each value of the reply in the row of its key, in whichever table holds it. */
    public static void fill(Properties values, List tables) {
        for (Iterator it = tables.iterator(); it.hasNext();) {
            KeyedTableModel model = (KeyedTableModel) ((GTable) it.next()).getModel();
            for (Iterator keys = values.keySet().iterator(); keys.hasNext();) {
                String key = (String) keys.next();
                if (model.getRowByKey(key) != -1) {
                    model.setValueAt(values.get(key), key, "RIGHT_COL");
                }
            }
        }
    }

    /** Empties the values, keeping the labels. */
    public static void clear(List tables) {
        for (Iterator it = tables.iterator(); it.hasNext();) {
            TableFactory.resetModel((KeyedTableModel) ((GTable) it.next()).getModel());
        }
    }
}
