package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.function.IntSupplier;

import javax.swing.AbstractCellEditor;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * The editing state of an IconButton or ToggleCellEditor cell: keeps the edited value, tells when a
 * click starts editing, and ends the editing (telling the editor's listeners) when the button is
 * pressed.
 */
public class AbstractEditorDelegate implements ActionListener {

    protected final AbstractCellEditor editor;
    private final IntSupplier clickCountToStart;
    protected Object value;

    public AbstractEditorDelegate(IconButton editor) {
        this(editor, editor::getClickCountToStart);
    }

    public AbstractEditorDelegate(ToggleCellEditor editor) {
        this(editor, editor::getClickCountToStart);
    }

    private AbstractEditorDelegate(AbstractCellEditor editor, IntSupplier clickCountToStart) {
        this.editor = editor;
        this.clickCountToStart = clickCountToStart;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getCellEditorValue() {
        return value;
    }

    public boolean isCellEditable(EventObject anEvent) {
        if (anEvent instanceof MouseEvent) {
            return ((MouseEvent) anEvent).getClickCount() >= clickCountToStart.getAsInt();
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

    /** The button was pressed: the editing ends, which hands the cell's change to the table. */
    public void actionPerformed(ActionEvent e) {
        editor.stopCellEditing();
    }
}
