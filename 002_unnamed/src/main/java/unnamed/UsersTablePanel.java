/*
 * Lists accounts in a sortable keyed table, one row per account. initTable registers six
 * string-keyed columns with localized headers, keys the model's rows by column "2" and enables
 * case-insensitive sorting on four of those columns. refreshRows replaces all rows with those
 * built by toRow from the given accounts, then sizes the columns to fit. toRow's map keys must
 * match the column keys registered in initTable.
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

public class UsersTablePanel extends JPanel
{

    private LeiAdminToolFrame owner;
    private String toolId;
    private GTable table;
    private KeyedTableModel tableModel;
    private CaseInsensitiveComparator comparator;

    public UsersTablePanel(LeiAdminToolFrame owner)
    {
        this.owner = owner;
        toolId = this.owner.getTool().getToolUnit().getToolId();
        initTable();
        setLayout(new BorderLayout());
        add(new JScrollPane(table), "Center");
    }

    private void initTable()
    {
        // The keys are strings and skip from "4" to "8"; toRow and the ColumnInfo entries must use
        // the same six.
        List columnKeys = new LinkedList();
        columnKeys.add("0");
        columnKeys.add("1");
        columnKeys.add("2");
        columnKeys.add("3");
        columnKeys.add("4");
        columnKeys.add("8");
        List columnSpecs = new LinkedList();
        columnSpecs.add(new ColumnInfo("0", ResourceBundleRegistry.getString(toolId, "USERS_MEMBERID_COLUMN_HEADER"), 150));
        columnSpecs.add(new ColumnInfo("1", ResourceBundleRegistry.getString(toolId, "USERS_GROUPID_COLUMN_HEADER"), 150));
        columnSpecs.add(new ColumnInfo("2", ResourceBundleRegistry.getString(toolId, "USERS_ID_COLUMN_HEADER"), 150));
        columnSpecs.add(new ColumnInfo("3", ResourceBundleRegistry.getString(toolId, "USERS_FIRSTNAME_COLUMN_HEADER"), 150));
        columnSpecs.add(new ColumnInfo("4", ResourceBundleRegistry.getString(toolId, "USERS_LASTNAME_COLUMN_HEADER"), 150));
        columnSpecs.add(new ColumnInfo("8", ResourceBundleRegistry.getString(toolId, "USERS_NOTE_COLUMN_HEADER"), 150));
        // Column "2" is the row key, filled from the account id in toRow.
        tableModel = new KeyedTableModel("2");
        // The font, locale and message strings for the table come from the providers passed here.
        table = new GTable(tableModel, new FontAndLocaleProvider(), new MessageBundleStrings());
        tableModel.addColumns(columnKeys);
        table.addColumns(columnSpecs);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        comparator = new CaseInsensitiveComparator();
        // Sorting uses a case-insensitive comparison and is enabled only on the last four columns.
        table.setSortable("2", comparator);
        table.setSortable("3", comparator);
        table.setSortable("4", comparator);
        table.setSortable("8", comparator);
        // Only columns "2", "3", "4" and "8" are explicitly shown; "0" and "1" keep whatever
        // visibility GTable gives them by default.
        table.show("2", true);
        table.show("3", true);
        table.show("4", true);
        table.show("8", true);
    }

    /**
     * Removes all existing rows, the inclusive range 0 to count minus 1, before adding new ones.
     * The guard avoids the range 0 to -1 on an empty table, and an empty list leaves the table
     * empty.
     */
    public void refreshRows(List accounts)
    {
        if(tableModel.getRowCount() > 0)
            tableModel.removeRow(0, tableModel.getRowCount() - 1);
        for(Iterator accountIterator = accounts.iterator(); accountIterator.hasNext();)
        {
            try
            {
                // A row that fails to be added is printed and skipped, and the remaining accounts
                // are still added.
                tableModel.addRow(toRow((Account)accountIterator.next()));
            }
            catch(TableException e)
            {
                e.printStackTrace();
            }
        }

        // Column widths are recomputed from the new contents after every refresh.
        table.packAllColumns();
    }

    /**
     * Builds a row as a map from column key to account value, one entry for each of the six keys.
     */
    private Map toRow(Account account)
    {
        Map row = new HashMap();
        row.put("0", account.getMemberId());
        row.put("1", account.getGroupId());
        row.put("2", account.getId());
        row.put("3", account.getUsername());
        row.put("4", account.getEmail());
        row.put("8", account.getNote());
        return row;
    }
}
