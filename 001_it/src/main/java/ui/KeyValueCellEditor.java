/*
 * Edits a cell of a key/value table and writes the row's key and value into the current
 * MetaKeyValueInstance. getTableCellEditorComponent remembers the previous text and the row. After
 * the edit is committed to the table model, stopCellEditing reads back that row and passes it to
 * applyKeyValueEdit, which can register a KeyValueEdit for undo.
 */
package ui;

import it.brilevik.gatemarket.typedef.defaults.metatype.instances.MetaKeyValueInstance;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

class KeyValueCellEditor extends DefaultCellEditor {
    private String oldValue;
    private int editRow;

    KeyValueCellEditor(KeyValueTable keyValueTable,JTextField field) {
        super(field);
        this.keyValueTable=keyValueTable;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table,Object value,boolean isSelected,int row,int column) {
        // The row is stored because it is needed again once editing has stopped, when the table's
        // own editing row may already be cleared.
        oldValue = (String) value;
        editRow=row;
        return super.getTableCellEditorComponent(table,value,isSelected,row,column);
    }

    @Override
    public boolean stopCellEditing() {
        super.stopCellEditing();
        // Both columns are read from the model after super.stopCellEditing has committed, so
        // whichever cell was edited, the pair reflects its new text.
        String newKey=(String) ((DefaultTableModel)keyValueTable.getModel()).getValueAt(editRow,0);
        String newValue=(String) ((DefaultTableModel)keyValueTable.getModel()).getValueAt(editRow,1);
        applyKeyValueEdit((MetaKeyValueInstance)(keyValueTable.metaTypeInstanceTab.getMetaTypeInstance()),newKey,newValue,oldValue,editRow,true);
        // Returns true whatever the superclass returned.
        return true;
    }

    final void applyKeyValueEdit(final MetaKeyValueInstance instance,final String key,final String value,final String previousValue,final int row,boolean recordUndo) {
        if(recordUndo) keyValueTable.metaTypeInstanceTab.getMetaTypeUI().getMetaUI().beginUndoGroup();
        // Stores the entry under the given key and then selects the edited row so it stays
        // highlighted.
        instance.putEntry(key,value);
        keyValueTable.getSelectionModel().setSelectionInterval(row,row);
        // Edit registration and the undo group around it run only when recordUndo is true, so
        // replayed edits create no new entries.
        if(recordUndo) keyValueTable.metaTypeInstanceTab.getMetaTypeUI().getMetaUI().postUndoableEdit(new KeyValueEdit(this,instance,key,value,previousValue,row));
        if(recordUndo) keyValueTable.metaTypeInstanceTab.getMetaTypeUI().getMetaUI().endUndoGroup();
    }

    final KeyValueTable keyValueTable;
}
