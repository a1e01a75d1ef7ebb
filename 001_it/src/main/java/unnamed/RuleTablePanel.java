package unnamed;

import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

/**
 * A rule's panel of one table: a row a binding, keyed by TB_KEY (the key the subclass makes of the
 * row). A right click on the table opens the tree's popup for the selected rows.
 */
abstract class RuleTablePanel extends NodePanel {

    private GTable table;
    private KeyedTableModel model;

    protected RuleTablePanel(String id, String name, Map settings, RuleTree tree, PanelTreeNode node) {
        super(id, name, settings, tree, node);
    }

    /** The table's columns. */
    protected abstract String[] columns();

    /** The row's key, or null where the row lacks its key fields. */
    protected abstract String keyOf(Map row);

    protected void initComponents() {
        setLayout(new BorderLayout());
        TableDescriptor descriptor = new TableDescriptor();
        String[] columns = columns();
        for (int i = 0; i < columns.length; i++)
            ServiceTool.createColumn(descriptor, columns[i], columns[i], 1, -1);
        descriptor.setContainerSettings(new FontAndLocaleProvider());
        descriptor.setTextSettings(new MessageBundleStrings());
        descriptor.setCellRenderer(new BaseCellRenderer2());
        table = TableFactory.createTable(descriptor, "TB_KEY", false, null, null, false);
        table.setEnabledHeaderPopupMenu(false);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.addMouseListener(this);
        model = (KeyedTableModel) table.getModel();
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    protected void releaseResources() {
        if (table != null) {
            table.removeMouseListener(this);
            table.destroy();
            table = null;
        }
        if (model != null) {
            model.removeInternalStruct();
            model = null;
        }
        removeAll();
    }

    /** Adds the binding's row, or updates the row of its key. */
    public void applySettings(Map row) {
        if (row == null || row.isEmpty()) return;
        String key = keyOf(row);
        if (key == null) return;
        Map data = new HashMap(row);
        data.put("TB_KEY", key);
        try {
            if (model.getRowByKey(key) == -1) model.addRow(data);
            else model.update(key, data);
        } catch (TableException e) {
            e.printStackTrace();
        }
    }

    /** Removes the binding's row. */
    public void applyFilters(Map row) {
        String key = keyOf(row);
        if (key != null) model.removeRow(key);
    }

    /** Every row (ALL) or the selected ones, as copies. */
    public List findRows(String type, int scope) {
        List rows = new ArrayList();
        if (scope == NodePanel.ALL) {
            for (int i = 0; i < model.getRowCount(); i++)
                if (model.getRow(i) != null) rows.add(new HashMap(model.getRow(i)));
        } else {
            int[] selected = table.getSelectedRows();
            for (int i = 0; i < selected.length; i++)
                rows.add(new HashMap(model.getRow(table.getRowController().convertRowViewToRowKey(selected[i]))));
        }
        return rows;
    }

    public Map lookupValues(String type, String key) {
        return model.getRow(key);
    }
}
