package unnamed;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * What a configured table shows: the rows of its data model under the configured columns. Only the
 * check columns take edits, and their editor writes them into the data model; changes of the data
 * model are passed on to the table.
 */
public class ConfiguredTableModel extends AbstractTableModel implements TableModelListener {
    private final DataTableModel data;

    public ConfiguredTableModel(DataTableModel data) {
        this.data = data;
        data.addTableModelListener(this);
    }

    public int getRowCount() {
        return data.getRowCount();
    }

    public int getColumnCount() {
        return data.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return data.getColumnName(column);
    }

    public Object getValueAt(int row, int column) {
        return data.getValueAt(row, column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        String name = getColumnName(column);
        return ConfiguredTableColumns.FIRST_CHECK.equals(name) || ConfiguredTableColumns.SECOND_CHECK.equals(name);
    }

    public void tableChanged(TableModelEvent e) {
        fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
    }
}
