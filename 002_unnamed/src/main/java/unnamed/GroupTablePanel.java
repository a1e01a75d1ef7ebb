/*
 * Shows a list of groups as a table with one row per group. buildTable sets up five model columns,
 * keyed "0" to "4", with localized headers. loadGroups then empties the model and refills it, and
 * toRow turns each ToolSet into a map from column key to value. Only the id and description
 * columns get a comparator and are shown explicitly.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.CaseInsensitiveComparator;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class GroupTablePanel
        extends JPanel {

    private LeiAdminToolFrame owner;
    private String toolId;
    private GTable table;
    private KeyedTableModel tableModel;
    private CaseInsensitiveComparator comparator;

    public GroupTablePanel(LeiAdminToolFrame owner) {

        this.owner = owner;
        this.toolId = this.owner.getTool().getToolUnit().getToolId();
        buildTable();
        setLayout(new BorderLayout());
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    private void buildTable() {

        List identifiers = new LinkedList();
        // These model column keys must match the keys used in toRow() and in the ColumnInfo
        // entries.
        identifiers.add("0");
        identifiers.add("1");
        identifiers.add("2");
        identifiers.add("3");
        identifiers.add("4");
        List columnSpecs = new LinkedList();
        // Each ColumnInfo ties a model key to a localized header and an initial width of 150.
        columnSpecs.add(new ColumnInfo("0", ResourceBundleRegistry.getString(toolId, "GROUP_MEMBERID_COLUMN_HEADER"), 150));
        columnSpecs.add(new ColumnInfo("1", ResourceBundleRegistry.getString(toolId, "GROUP_ID_COLUMN_HEADER"), 150));
        columnSpecs.add(new ColumnInfo("2", ResourceBundleRegistry.getString(toolId, "GROUP_TYPE_COLUMN_HEADER"), 150));
        columnSpecs.add(new ColumnInfo("3", ResourceBundleRegistry.getString(toolId, "GROUP_DESCR_COLUMN_HEADER"), 150));
        columnSpecs.add(new ColumnInfo("4", ResourceBundleRegistry.getString(toolId, "GROUP_MARKETS_COLUMN_HEADER"), 150));

        // Column "1", which toRow fills with the group id, is given to the model as its key
        // column.
        tableModel = new KeyedTableModel("1");
        table = new GTable(tableModel, new FontAndLocaleProvider(), new MessageBundleStrings());
        /* Disables sorting by click on header column. */
        table.setSortOnClickEnabled(false);
        // Model columns are added before the view columns that refer to them by the same keys.
        tableModel.addColumns(identifiers);
        table.addColumns(columnSpecs);
        /* Disabilito l'auto-resize. */
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // One case-insensitive comparator is shared by the two sortable columns, id "1" and
        // description "3".
        comparator = new CaseInsensitiveComparator();
        table.setSortable("1", comparator);
        table.setSortable("3", comparator);
        // Only columns "1" and "3" are shown explicitly here.
        table.show("1", true);
        table.show("3", true);
    }

    /**
     * Replaces the whole contents: with 3 rows present, removeRow(0, 2) clears them. The guard
     * avoids calling removeRow(0, -1) on an empty model.
     */
    public void loadGroups(List groups) {

            //svuoto la tabella
            if (tableModel.getRowCount() > 0)
                tableModel.removeRow(0,tableModel.getRowCount()-1);
            // Each element must be a ToolSet, or the cast throws an exception that is not caught
            // here.
            for (Iterator it = groups.iterator(); it.hasNext();)
                try {
                    tableModel.addRow(toRow((ToolSet) it.next()));

                } catch (TableException e) {
                    // A row that the model rejects is only printed, and the loop goes on with the
                    // next group.
                    e.printStackTrace();

                }
            // Columns are packed once, after all rows are in.
            table.packAllColumns();
    }

    /**
     * Keys must match the identifiers in buildTable. Key "4", headed as the markets column, is
     * filled from getVersion().
     */
    private Map toRow(ToolSet group) {
        HashMap row = new HashMap();
        row.put("0", group.getMemberId());
        row.put("1", group.getId());
        row.put("2", group.getType());
        row.put("3", group.getDescription());
        row.put("4", group.getVersion());
        return row;
    }
}
