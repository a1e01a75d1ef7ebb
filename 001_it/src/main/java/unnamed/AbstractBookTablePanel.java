/*
 * Shows book rows in a table where each row is found by a key, and reports the keys of selected
 * rows to a BookGuiListener. updateRow copies the incoming properties, stores the key under the
 * model's key column and formats each column value through the subclass's formatCellValue. It then
 * adds the row if the key is new, or updates the existing row. reset empties the model.
 * valueChanged turns the current selection into row keys through the table's row controller.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class AbstractBookTablePanel extends JPanel implements
        BookDataListener, ListSelectionListener {

    private BookGuiListener bookGuiListener;

    /**
     * Column name that holds each row's key. The KeyedTableModel is built with it, so getRowByKey
     * and update can find rows.
     */
    private static final String ROW_MODEL_KEY = "colKey";

    public GTable gTable;

    public AbstractBookTablePanel(TableDescriptor tableDescriptor,
            BookGuiListener bookGuiListener)
    {
        this.bookGuiListener = bookGuiListener;
        this.setLayout(new BorderLayout());
        gTable = TableFactory.createTable(tableDescriptor,
                new KeyedTableModel(ROW_MODEL_KEY), false, null, null, true);
        // Single-interval selection means the scan in valueChanged covers one contiguous block of
        // rows.
        gTable.getSelectionModel().setSelectionMode(
                ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        NumberParser.setRowHeight(gTable, 27);
        // The panel listens to its own table's selection, so every selection change reaches
        // bookGuiListener.rowsSelected.
        gTable.getSelectionModel().addListSelectionListener(this);
        JScrollPane tableScrollPane = new JScrollPane(gTable);
        this.add(tableScrollPane, BorderLayout.CENTER);
    }

    @Override
    public Component getComponent()
    {
        // Returns the panel itself, which holds the table inside a scroll pane.
        return this;
    }

    @Override
    public void updateRow(String key, Properties properties)
    {
        try {
            // The caller's Properties are copied first and only the copy is changed. Raw values go
            // in first, then formatted values overwrite them for names that are table columns.
            // Entries that match no column keep their raw text.
            Properties props = new Properties();
            props.putAll(properties);
            props.put(ROW_MODEL_KEY, key);
            List columns = gTable.getColumns();
            String columnName;
            for (int i = 0; i < columns.size(); i++) {
                columnName = (String) columns.get(i);
                String value = properties.getProperty(columnName);
                // Only columns present in this update are formatted; formatCellValue never
                // receives null.
                if (value != null) {
                    props.put(columnName, formatCellValue(columnName, value));
                }
            }
            KeyedTableModel itm = (KeyedTableModel) gTable.getModel();
            // getRowByKey gives -1 for an unseen key. For example, the first update for key "A"
            // adds a row and a second one replaces that row's values.
            if (itm.getRowByKey(key) == -1) {
                itm.addRow(props);
            } else {
                itm.update(key, props);
            }
        } catch (TableException e) {
            // A table error is printed and this update is dropped.
            e.printStackTrace();
        }
    }

    @Override
    public void reset()
    {
        KeyedTableModel itm = (KeyedTableModel) gTable.getModel();
        // Always removing the row at index 0 avoids index shifts while rows disappear; an empty
        // model skips the loop.
        while (itm.getRowCount() > 0) {
            itm.removeRow(itm.getRowKey(0));
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        // The whole current selection range is scanned, so the keys sent out are all those
        // selected in the table.
        ListSelectionModel sm = (ListSelectionModel) e.getSource();
        int firstIndex = sm.getMinSelectionIndex();
        int lastIndex = sm.getMaxSelectionIndex();
        int selectedIndex = 0;
        List selectedKeys = new ArrayList();
        if (firstIndex != -1) {
            for (int i = firstIndex; i <= lastIndex; i++) {
                if (sm.isSelectedIndex(i)) {
                    selectedIndex++;
                    String value = (String) gTable.getRowController()
                            .convertRowViewToRowKey(i);
                    selectedKeys.add(value);
                }
            }
        }
        // An empty selection (min index -1) gives an empty array, so the listener is also told
        // when rows are deselected.
        int size = selectedKeys.size();
        bookGuiListener.rowsSelected((String[])selectedKeys.toArray(new String[size]));
    }

    /**
     * Turns a raw value into the text shown in the named column. It is called only for non-null
     * values of columns the table has.
     */
    protected abstract String formatCellValue(String columnName,
            String value);
}
