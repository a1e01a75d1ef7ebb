/*
 * A read-only, two-column table model over a list of Instrument rows. Column 0 shows the name and
 * column 1 the Description property, and both headers come from TextSettings. It keeps its own
 * rows list instead of DefaultTableModel's data vector and overrides the row methods, so rows
 * should change through setRows, addRow and removeRow.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

class ToolTableModel extends DefaultTableModel {
    private List rows;
    private TextSettings textSettings;

    public ToolTableModel(TextSettings textSettings) {
        this.textSettings = textSettings;
        this.rows = new ArrayList();
    }

    public int getColumnCount() {
        return 2;
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public String getColumnName(int column) {
        return column == 0 ? this.textSettings.getName() : this.textSettings.getDescription();
    }

    // rows is still null while the superclass constructor queries the model
    public int getRowCount() {
        // The superclass constructor can call getRowCount before the rows field is assigned, so
        // null is counted as zero rows.
        return this.rows == null ? 0 : this.rows.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // An index out of range throws IndexOutOfBoundsException; a null row can only get here
        // through the list returned by getRows, because setRows and addRow skip nulls.
        Instrument instrument = (Instrument) this.rows.get(rowIndex);

        if (instrument == null) {
            return "";
        } else {
            return columnIndex == 0 ? instrument.getName() : instrument.getProperty("Description");
        }
    }

    /**
     * Null entries are dropped, and no table event is fired for the new contents.
     */
    public void setRows(List values) {
        this.rows.clear();

        for (Object value : values) {
            Instrument instrument = (Instrument) value;

            if (instrument != null) {
                this.rows.add(instrument);
            }
        }

    }

    /**
     * Returns the live list, so changes made through it fire no table events.
     */
    public List getRows() {
        return this.rows;
    }

    public void addRow(Object value) {
        if (value == null) {
            return;
        }

        // Example: with 3 rows, a new Instrument is added at index 3 and rowsInserted(3, 3) fires;
        // a null value or one already present by equals is ignored.
        int rowIndex = this.rows.size();

        if (rows.contains(value)) {
            return;
        }

        this.rows.add((Instrument) value);
        this.fireTableRowsInserted(rowIndex, rowIndex);
    }

    /**
     * An index out of range throws before any event is fired.
     */
    public void removeRow(int rowIndex) {
        this.rows.remove(rowIndex);
        this.fireTableRowsDeleted(rowIndex, rowIndex);
    }
}
