/*
 * GTable variant that turns key-value row settings into a one-column filter. A settings token
 * lists row keys, and the table keeps only rows whose LEFT_COL value comes from one of those keyed
 * rows.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.table.TableModel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.PropertyParser;

public class LeftColumnFilterTable extends GTable {

    public LeftColumnFilterTable(final TableModel tableModel, final ContainerSettings containerSettings, final TextSettings textSettings) {
        super(tableModel, containerSettings, textSettings);
    }

    protected void setGKeyValueTableRowsSettings(final StringTokenizer stringTokenizer) {
        if (isKeyValueTable()) {
            // Only the next token is read. It is split on the first character of sep2, so any
            // further separator characters are ignored. The table is refreshed after the filter is
            // applied.
            applyRowsSettings(PropertyParser.split(stringTokenizer.nextToken(), sep2.toCharArray()[0]));
            TableFactory.refreshTable(this);
        }
    }

    public void applyRowsSettings(final List filteredValues) {
        final List values = new ArrayList();
        final KeyedTableModel tableModel = (KeyedTableModel) getModel();
        for (int row = 0; row < tableModel.getRowCount(); row++) {
            final String value = (String) tableModel.getValueAt(tableModel.getRowKey(row), "LEFT_COL");
            // Rows with a null or empty LEFT_COL are skipped, so their values never enter the
            // allowed list. When no row qualifies, the filter gets an empty list.
            if (value != null && value.length() > 0 && filteredValues.contains(tableModel.getRowKey(row))) {
                values.add(value);
            }
        }

        // The allowed list is built from the non-empty LEFT_COL values of the rows whose keys
        // (as fillGKeyValueTableRowsSettings stores them) appear in filteredValues.
        final ColumnFilter2[] ck = new ColumnFilter2[1];
        ck[0] = new ColumnFilter2();
        ck[0].setColumnName("LEFT_COL");
        ck[0].setList(values);
        applyFilter(ck);
    }
}
