package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.SemanticsOptions;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.TableEditorListener;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.TypeString;

import javax.swing.table.TableCellEditor;

/** The status variables' add and remove buttons: a new row is a public text value; a removed one leaves the class's references. */
class VariablesTableListener implements TableEditorListener {
    final VariablesPanel panel;

    VariablesTableListener(VariablesPanel panel) {
        this.panel = panel;
    }

    public void rowEdited(int row) {
    }

    public void rowsSelected(int[] selectedRows) {
    }

    public Object[] newRowValues() {
        return new Object[] { null, TypeRegistry.getInstance().getType(TypeString.class.getName()), SemanticsOptions.VALUES[0], null,
                Boolean.TRUE };
    }

    public void beforeAdd() {
    }

    public void afterAdd() {
    }

    public void editingStarted(TableCellEditor editor) {
    }

    public void rowsDeleted(int[] rows, Object[][] values) {
        for (int i = 0; i < values.length; i++) {
            String name = (String) values[i][0];
            if (name != null && name.length() != 0) {
                panel.variableChanged(name, null, (TypeDefinition) values[i][1], null, true);
            }
        }
    }

    public void rowsRemoved() {
    }

    public void rowsMoved() {
    }
}
