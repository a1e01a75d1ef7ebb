package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * The editing state of a ToggleCellEditor cell: keeps the edited value, tells when a click starts
 * editing, and, when the toggle is pressed, takes the editor's selected or unselected value and
 * ends the editing (telling the editor's listeners).
 */
public class AbstractToggleEditorDelegate implements ActionListener {
    protected final ToggleCellEditor editor;
    protected Object value;

    public AbstractToggleEditorDelegate(ToggleCellEditor editor) {
        this.editor = editor;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getCellEditorValue() {
        return value;
    }

    public boolean isCellEditable(EventObject anEvent) {
        if (anEvent instanceof MouseEvent) {
            return ((MouseEvent) anEvent).getClickCount() >= editor.getClickCountToStart();
        }
        return true;
    }

    public boolean shouldSelectCell(EventObject anEvent) {
        return true;
    }

    public boolean stopCellEditing() {
        ChangeEvent e = new ChangeEvent(editor);
        CellEditorListener[] listeners = editor.getCellEditorListeners();
        for (int i = listeners.length - 1; i >= 0; i--) {
            listeners[i].editingStopped(e);
        }
        return true;
    }

    public void cancelCellEditing() {
        ChangeEvent e = new ChangeEvent(editor);
        CellEditorListener[] listeners = editor.getCellEditorListeners();
        for (int i = listeners.length - 1; i >= 0; i--) {
            listeners[i].editingCanceled(e);
        }
    }

    /** The toggle was pressed: the cell takes the value of its new state, and the editing ends. */
    public void actionPerformed(ActionEvent e) {
        setValue(editor.editorComponent.isSelected() ? editor.selectedValue : editor.unselectedValue);
        editor.stopCellEditing();
    }
}
