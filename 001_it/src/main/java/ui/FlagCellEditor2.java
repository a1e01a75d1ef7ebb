/*
 * Check-box editor for row 2 of a CheckerPropertyTable. On commit it sets the parameter's
 * mandatory flag from the cell and posts a BoolValueUndoEdit holding the new and previous values.
 * applyFlagRow2 with addUndoRedo false makes the same change without posting, then notifies the
 * editor and reselects row 2.
 */
package ui;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import unnamed.InputVariable;

class FlagCellEditor2 extends DefaultCellEditor {

    final CheckerPropertyTable valueEditor;
    private boolean oldValue;
    final PropertiesPanel propsUI;


    FlagCellEditor2(final CheckerPropertyTable valueEditor, JCheckBox checkBox, PropertiesPanel propsUI)  {
        super(checkBox);
        this.valueEditor=valueEditor;
        this.propsUI=propsUI;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column){
        // The cell value must be a Boolean; null throws NullPointerException.
        oldValue=((Boolean)value).booleanValue();
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }


    public boolean stopCellEditing() {
        // super writes the box state into the model first, so row 2 already holds the new value.
        super.stopCellEditing();
        boolean value=((Boolean)((DefaultTableModel)valueEditor.getModel()).getValueAt(2,1)).booleanValue();
        applyFlagRow2(valueEditor.checker,value,oldValue,true);
        return true;
    }


    final void applyFlagRow2(InputVariable checker, boolean value, boolean oldValue, boolean addUndoRedo){

            // With addUndoRedo set, propsUI.undo() runs before the change and redo() after the
            // edit is posted.
            if (addUndoRedo) valueEditor.propsUI.undo();

            checker.getParam().setMandatory(value);
            propsUI.getEditor().applyRenameTo(checker, checker.getName());
            valueEditor.getSelectionModel().setSelectionInterval(2,2);

            if (addUndoRedo) {
                BoolValueUndoEdit edit=new BoolValueUndoEdit(this,checker,value,oldValue);
                valueEditor.propsUI.postEdit(edit);
                edit=null;
                valueEditor.propsUI.redo();
            }
    }
}
