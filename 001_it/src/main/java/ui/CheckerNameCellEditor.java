/*
 * Commits an edited checker name from the name row of a CheckerPropsPanel back to the checker's
 * component and asks the editor to apply the rename. The value seen when editing starts is kept as
 * the old name, so stopCellEditing can pass both the old and new names to applyCheckerEdit.
 */
package ui;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import unnamed.BlockModel;

class CheckerNameCellEditor extends DefaultCellEditor {
    final PropertiesPanel aPropsUI;
    private String oldValue;

    CheckerNameCellEditor(CheckerPropsPanel panel,JTextField field,PropertiesPanel aPropsUI) {
        super(field);
        this.panel=panel;
        this.aPropsUI=aPropsUI;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table,Object value,boolean isSelected,int row,int column) {
        // Captured when editing begins, because by the time stopCellEditing runs the cell already
        // holds the new text.
        oldValue = (String) value;
        return super.getTableCellEditorComponent(table,value,isSelected,row,column);
    }

    @Override
    public boolean stopCellEditing() {
        super.stopCellEditing();
        // Read after super.stopCellEditing has written the field's text into the model; row 0,
        // column 1 is the name value cell.
        String newValue=(String) ((DefaultTableModel)panel.getModel()).getValueAt(0,1);
        applyCheckerEdit(panel.checker,newValue,oldValue,true);
        // Returns true even if the superclass refused to stop.
        return true;
    }

    final void applyCheckerEdit(final BlockModel checker,final String newName,final String oldName,boolean recordUndo) {
        // The undo(), postEdit and redo() calls on propsUI run only when recordUndo is true;
        // otherwise just the rename itself is applied.
        if(recordUndo) panel.propsUI.undo();
        // Surrounding whitespace is trimmed; a null name stays null.
        checker.getComponent().setName(newName!=null? newName.trim():null);
        aPropsUI.getEditor().applyRenameTo(checker,oldName);
        panel.getSelectionModel().setSelectionInterval(0,0);
        if(recordUndo) panel.propsUI.postEdit(new RenameEdit(this,checker,newName,oldName));
        if(recordUndo) panel.propsUI.redo();
    }

    final CheckerPropsPanel panel;
}
