package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The rows of a class's parameters, status variables or relations in its detail frame: each row's
 * name (column 0) must be an identifier and no other row's, as it is typed and when the class is saved.
 */
abstract class NameRowsPanel extends JPanel {

    final Component parentForWarns;
    final StgyEditFrame frame;
    final ToolIdentifier unit;

    NameRowsPanel(StgyEditFrame frame, ToolIdentifier unit, Component parentForWarns) {
        super(new BorderLayout());
        this.frame = frame;
        this.unit = unit;
        this.parentForWarns = parentForWarns;
    }

    /** the panel's table, the names in its column 0 */
    abstract JTable getTable();

    public void clear() {
        if (getTable().isEditing()) {
            getTable().getCellEditor().cancelCellEditing();
        }
        ((DefaultTableModel) getTable().getModel()).setRowCount(0);
    }

    /** a name must be an identifier */
    public boolean checkNameSyntax(String name, StringBuffer message, Object unused) {
        if (frame.isValidIdentifier(name)) {
            return true;
        }
        message.append(ToolInstance.getI18NString(unit, "INVALID_NAME")).append(": ").append(name);
        return false;
    }

    /** a name no other row has */
    public boolean checkNameUnique(String name, int row, StringBuffer message, Object unused) {
        int held = rowOf(name);
        return nameFree(held == -1 || held == row, name, message);
    }

    /** free, or the name told in use */
    boolean nameFree(boolean free, String name, StringBuffer message) {
        if (!free) {
            message.append(ToolInstance.getI18NString(unit, "NAME_IN_USE")).append(": ").append(name);
        }
        return free;
    }

    /** what else a row must hold when the class is saved */
    boolean checkRow(int row, String name, StringBuffer message) {
        return true;
    }

    /** every row has a valid, unique name; what is wrong is told in the buffer */
    public boolean validate(StringBuffer messages) {
        boolean valid = true;
        for (int i = 0; i < getTable().getRowCount(); i++) {
            String name = (String) getTable().getValueAt(i, 0);
            StringBuffer message = new StringBuffer();
            if (!checkNameSyntax(name, message, null) || !checkNameUnique(name, i, message, null) || !checkRow(i, name, message)) {
                messages.append("- ").append(message).append('\n');
                valid = false;
            }
        }
        return valid;
    }

    int rowOf(String name) {
        for (int i = 0; name != null && i < getTable().getRowCount(); i++) {
            if (name.equals(getTable().getValueAt(i, 0))) {
                return i;
            }
        }
        return -1;
    }
}
