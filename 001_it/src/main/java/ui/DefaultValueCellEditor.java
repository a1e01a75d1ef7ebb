/*
 * Combo-box editor for row 4 of a CheckerPropertyTable. On commit it stores the entered value as
 * the parameter's reference and a value derived by resolveCellValue as its default.
 * getTableCellEditorComponent saves the previous row 4 and row 5 values, so stopCellEditing can
 * post an SrvInstance that holds the old and new values. applyDefaultValue with addUndoRedo false
 * applies the change without posting.
 */
package ui;

import it.brilevik.gatemarket.typedef.TypeDefinition;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import unnamed.InputVariable;

class DefaultValueCellEditor extends  DefaultCellEditor {

    final CheckerPropertyTable valueEditor;
    private String oldValue, oldDefValue;
    final PropertiesPanel propsUI;


    DefaultValueCellEditor(final CheckerPropertyTable valueEditor, JComboBox comboBox, PropertiesPanel propsUI)  {
        super(comboBox);
       this.valueEditor=valueEditor;
        this.propsUI=propsUI;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column){
        // The cell value must be a String; row 5 is read now, before the change.
        oldValue=(String)value;
        oldDefValue=(String)((DefaultTableModel)valueEditor.getModel()).getValueAt(5,1);
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    public boolean stopCellEditing() {
        super.stopCellEditing();

              String value=(String)((DefaultTableModel)valueEditor.getModel()).getValueAt(4,1);
              // Derives the default from the row 1 type, the new row 4 value and the current row 5
              // value, passing false as the fourth argument.
              String adaptedValue=valueEditor.resolveCellValue(
                       (TypeDefinition)valueEditor.getModel().getValueAt(1,1),value,null,false,(String)valueEditor.getValueAt(5,1));
              applyDefaultValue(valueEditor.checker,value,oldValue,adaptedValue,oldDefValue,true);

        return true;
    }


    public void cancelCellEditing() { super.cancelCellEditing(); }


    final void applyDefaultValue(InputVariable checker, String value, String oldValue,  String adaptedValue, String oldName, boolean addUndoRedo){

            // With addUndoRedo set, propsUI.undo() runs before the change and redo() runs after
            // the new edit is posted.
            if (addUndoRedo) valueEditor.propsUI.undo();

            // Blank input means no reference: null, " " or whitespace such as "  " gives null,
            // while "x" is kept as "x".
            checker.getParam().setRefParam((value != null && !" ".equals(value)  && value.trim().length() != 0) ? value : null);
            checker.getParam().setDefaultValue(adaptedValue);

            propsUI.getEditor().applyRenameTo(checker, checker.getName());
            // Reselects row 4 after the editor is notified.
            valueEditor.getSelectionModel().setSelectionInterval(4,4);

            if (addUndoRedo) {
               SrvInstance edit=new SrvInstance(this,checker,value,oldValue,adaptedValue,oldName);
               valueEditor.propsUI.postEdit(edit);
               edit=null;
               valueEditor.propsUI.redo();
            }
    }

} // end class DefaultValueCellEditor
