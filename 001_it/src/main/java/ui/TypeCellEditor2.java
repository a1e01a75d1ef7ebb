/*
 * Combo-box editor for row 1 (the type) of a CheckerPropertyTable. On commit it sets the chosen
 * TypeDefinition on the parameter. It then derives a new default with resolveCellValue from the
 * type, the row 4 value and the current row 5 value, and writes that default into both row 5 and
 * the parameter. The previous type and row 5 value, saved when editing starts, go into the posted
 * TypeUndoableEdit2; applyType with addUndoRedo false skips the posting.
 */
package ui;

import it.brilevik.gatemarket.typedef.TypeDefinition;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import unnamed.InputVariable;

class TypeCellEditor2 extends DefaultCellEditor {

    final CheckerPropertyTable valueEditor;
    private TypeDefinition oldValue;
    private String oldDefValue;
    final PropertiesPanel propsUI;


    TypeCellEditor2(final CheckerPropertyTable valueEditor, JComboBox comboBox, PropertiesPanel propsUI)  {
        super(comboBox);
        this.valueEditor=valueEditor;
        this.propsUI=propsUI;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column){
        oldValue=(TypeDefinition)value;
        // Saved now because applyType overwrites row 5.
        oldDefValue=(String)((DefaultTableModel)valueEditor.getModel()).getValueAt(5,1);
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }


    public boolean stopCellEditing() {
        // super writes the selection into the model first, so row 1 already holds the new type.
        super.stopCellEditing();
            TypeDefinition value=(TypeDefinition) ((DefaultTableModel)valueEditor.getModel()).getValueAt(1,1);
            String adaptedValue=valueEditor.resolveCellValue(value,(String)valueEditor.getValueAt(4,1),null,true,(String)valueEditor.getValueAt(5,1));
            applyType(valueEditor.checker,value,oldValue,adaptedValue,oldDefValue,true);
            value=null;
        return true;
    }


    final void applyType(InputVariable checker, TypeDefinition value,  TypeDefinition oldValue,  String adaptedValue, String oldName, boolean addUndoRedo){

            // With addUndoRedo set, propsUI.undo() runs before the change and redo() after the
            // edit is posted.
            if (addUndoRedo) valueEditor.propsUI.undo();

            checker.getParam().setType(value);

            valueEditor.setValueAt(adaptedValue,5,1);
            checker.getParam().setDefaultValue(adaptedValue);

            propsUI.getEditor().applyRenameTo(checker, checker.getName());
            valueEditor.getSelectionModel().setSelectionInterval(1,1);

            if (addUndoRedo) {
                TypeUndoableEdit2 edit=new TypeUndoableEdit2(this,checker,value,oldValue,adaptedValue,oldName);
                valueEditor.propsUI.postEdit(edit);
                edit=null;
                valueEditor.propsUI.redo();
            }
    }

}//end class TypeCellEditor2
