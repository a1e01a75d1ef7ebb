package ui;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;

import javax.swing.table.DefaultTableModel;

/**
 * The strategy's properties in the editor: its name, and whether other tools may load it (a flag
 * the user ticks; each change is an edit that can be undone).
 */
public class FlagTable extends ColorScheme {

    private Object current;

    public FlagTable(PropertiesPanel propsUI) {
        super(propsUI);
        getColumnModel().getColumn(1).setCellRenderer(new CheckBoxCellRenderer());
        getColumnModel().getColumn(1).setCellEditor(new FlagCellEditor(this, new ToggleInsetCheckBox(this)));
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == 1 && row == 0 && propsUI.getEditor().getMode() != edit.StgyEditor.MODE_READONLY;
    }

    @Override
    public void setCurrentObject(Object element) {
        current = element;
        refreshCurrent();
    }

    @Override
    public Object getCurrentObject() {
        return current;
    }

    @Override
    public void refreshCurrent() {
        DefaultTableModel model = (DefaultTableModel) getModel();
        resetTable(this, 2);
        StgyClass stgyClass = propsUI.getEditor().getStgyClass();
        model.setValueAt("Loadable by other tools", 0, 0);
        model.setValueAt(Boolean.valueOf(stgyClass != null && stgyClass.isExtLoadable()), 0, 1);
        model.setValueAt("Name", 1, 0);
        model.setValueAt(stgyClass != null ? stgyClass.getName() : null, 1, 1);
    }

    @Override
    public void clear() {
        if (isEditing()) {
            getCellEditor().cancelCellEditing();
        }
        current = null;
        setRowCount(this, 0);
    }
}
