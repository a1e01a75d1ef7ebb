package ui;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import unnamed.Function;
import unnamed.FunctionDef;

/** A function's properties in the editor: its signature, edited in place. */
public class FunctionPanel extends ColorScheme {

    /** the function shown */
    Function checker;
    final FunctionCellEditor2 editorFunction;

    public FunctionPanel(PropertiesPanel propsUI) {
        super(propsUI);
        editorFunction = new FunctionCellEditor2(this, this, propsUI.getEditor().getEditFrame(), propsUI);
        getColumnModel().getColumn(1).setCellEditor(editorFunction);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return row == 0 && column == 1 && propsUI.getEditor().getMode() != edit.StgyEditor.MODE_READONLY;
    }

    @Override
    public void setCurrentObject(Object element) {
        checker = (Function) element;
        refreshCurrent();
    }

    @Override
    public Object getCurrentObject() {
        return checker;
    }

    @Override
    public void refreshCurrent() {
        resetTable(this, 1);
        getModel().setValueAt("Function", 0, 0);
        setFunctionDef(checker == null ? null : checker.getFunctionDef());
    }

    /** the definition the panel shows */
    public void setFunctionDef(FunctionDef def) {
        ((DefaultTableModel) getModel()).setValueAt(def, 0, 1);
    }

    @Override
    public void focusFirstCell() {
        SwingUtilities.invokeLater(new EditCellRunnable(this));
    }

    @Override
    public void clear() {
        if (isEditing()) {
            getCellEditor().cancelCellEditing();
        }
        checker = null;
        setRowCount(this, 0);
    }
}
