package it.brilevik.gatemarket.gui.login;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Rows of a startup progress window (the desk's, the clearing workstation's): a market or tool and its progress as
 * {current, maximum}.
 */
public class DataSourceSelectionListener extends AbstractTableModel {

    private final List names = new ArrayList();
    private final List values = new ArrayList();
    final Window progressWindow;

    public DataSourceSelectionListener(Window window) {
        this.progressWindow = window;
    }

    public int getRowCount() {
        return names.size();
    }

    public int getColumnCount() {
        return 2;
    }

    public Class getColumnClass(int column) {
        return column == 0 ? String.class : int[].class;
    }

    public Object getValueAt(int row, int column) {
        return column == 0 ? names.get(row) : values.get(row);
    }

    /** Adds a row, or resets the one of that name, with the given maximum. */
    public void addRow(String name, int maximum) {
        int row = names.indexOf(name);
        if (row < 0) {
            names.add(name);
            values.add(new int[] { 0, maximum });
            fireTableRowsInserted(names.size() - 1, names.size() - 1);
        } else {
            values.set(row, new int[] { 0, maximum });
            fireTableRowsUpdated(row, row);
        }
    }

    /** Removes the row of that name, or every row when the name is null. */
    public void removeRow(String name) {
        if (name == null) {
            names.clear();
            values.clear();
            fireTableDataChanged();
            return;
        }
        int row = names.indexOf(name);
        if (row >= 0) {
            names.remove(row);
            values.remove(row);
            fireTableRowsDeleted(row, row);
        }
    }

    public void setValue(String name, int value) {
        int row = names.indexOf(name);
        if (row >= 0) {
            ((int[]) values.get(row))[0] = value;
            fireTableRowsUpdated(row, row);
        }
    }
}
