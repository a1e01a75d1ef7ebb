/*
 * Adapts an EditorComponent to DefaultCellEditor's delegate: values pass straight to the wrapped
 * editor, while stopping and selection add combo-box handling.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JComboBox;

class EditorDelegateImpl extends javax.swing.DefaultCellEditor.EditorDelegate {

    final AbstractTableCellEditor cellEditor;
    final EditorComponent editor;

    EditorDelegateImpl(AbstractTableCellEditor cellEditor, EditorComponent editor) {
        // EditorDelegate is an inner class of DefaultCellEditor, so this qualified super call
        // makes cellEditor its enclosing instance.
        cellEditor.super();
        this.cellEditor = cellEditor;
        this.editor = editor;
    }

    @Override
    public void setValue(Object x) {
        editor.setValue(x);
    }

    @Override
    public Object getCellEditorValue() {
        return editor.getCellEditorValue();
    }

    @Override
    public boolean stopCellEditing() {
        Component component = cellEditor.getComponent();
        if (component instanceof JComboBox) {
            JComboBox comboBox = (JComboBox) component;
            // For an editable combo box, actionPerformed commits the typed text as the selected
            // item before editing stops, so that text is not lost.
            if (comboBox.isEditable()) {
                // Notify the combo box that editing has stopped
                comboBox.actionPerformed(new ActionEvent(cellEditor, 0, ""));
            }
        }

        return super.stopCellEditing();
    }

    @Override
    public boolean shouldSelectCell(EventObject anEvent) {
        if (cellEditor.getComponent() instanceof JComboBox) {
            if (anEvent instanceof MouseEvent) {
                MouseEvent e = (MouseEvent) anEvent;
                // A mouse drag over a combo-box editor leaves the table selection unchanged; other
                // events select the cell.
                return e.getID() != MouseEvent.MOUSE_DRAGGED;
            }
        }
        return true;
    }

}
