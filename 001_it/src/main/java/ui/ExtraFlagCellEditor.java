/*
 * Check-box editor for row 3 of a CheckerPropertyTable. On commit it sets the parameter's
 * changeable flag from the cell and posts a SubscrStatusHandler edit holding the new and previous
 * values. applyFlag with addUndoRedo false makes the same change without posting, then notifies
 * the editor and reselects row 3.
 */
package ui;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import unnamed.InputVariable;

class ExtraFlagCellEditor extends DefaultCellEditor {

    final CheckerPropertyTable valueEditor;
    private boolean oldValue;
    final PropertiesPanel propsUI;


    ExtraFlagCellEditor(final CheckerPropertyTable valueEditor, JCheckBox checkBox, PropertiesPanel propsUI)  {
        super(checkBox);
        this.valueEditor =valueEditor;
        this.propsUI=propsUI;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column){
        // The cell value must be a Boolean; null throws NullPointerException.
        oldValue=((Boolean)value).booleanValue();
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }


    public boolean stopCellEditing() {
        // super writes the box state into the model first, so row 3 already holds the new value.
        super.stopCellEditing();
        boolean value=((Boolean)((DefaultTableModel)valueEditor.getModel()).getValueAt(3,1)).booleanValue();
        applyFlag(valueEditor.checker,value,oldValue,true);
        return true;
    }


    final void applyFlag(InputVariable checker, boolean value, boolean oldValue, boolean addUndoRedo){

           // With addUndoRedo set, propsUI.undo() runs before the change and redo() after the edit
           // is posted.
           if (addUndoRedo) valueEditor.propsUI.undo();

            checker.getParam().setChangeable(value);
            propsUI.getEditor().applyRenameTo(checker, checker.getName());
            valueEditor.getSelectionModel().setSelectionInterval(3,3);

          if (addUndoRedo) {
                SubscrStatusHandler edit=new SubscrStatusHandler(this,checker,value,oldValue);
                valueEditor.propsUI.postEdit(edit);
                edit=null;
                valueEditor.propsUI.redo();
            }

    }

}
