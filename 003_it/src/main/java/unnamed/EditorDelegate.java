package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * The editing state of a BooleanCheckBoxCellEditor cell: keeps the edited value, tells when a click
 * starts editing, and ends the editing (telling the editor's listeners) when the check box fires.
 */
public class EditorDelegate implements ActionListener {

    protected final BooleanCheckBoxCellEditor editor;
    protected Object value;

    public EditorDelegate(BooleanCheckBoxCellEditor editor) {
        this.editor = editor;
    }

    public void setValue(Object value) { this.value = value; }

    public Object getCellEditorValue() { return value; }

    public boolean isCellEditable(EventObject anEvent) {
        return !(anEvent instanceof MouseEvent)
            || ((MouseEvent) anEvent).getClickCount() >= editor.getClickCountToStart();
    }

    public boolean shouldSelectCell() { return true; }

    public boolean stopCellEditing() {
        tellListeners(true);
        return true;
    }

    public void cancelCellEditing() { tellListeners(false); }

    /** the check box fired: the edit ends */
    public void actionPerformed(ActionEvent e) { editor.stopCellEditing(); }

    private void tellListeners(boolean stopped) {
        ChangeEvent event = new ChangeEvent(editor);
        for (CellEditorListener listener : editor.getCellEditorListeners()) {
            if (stopped) listener.editingStopped(event);
            else listener.editingCanceled(event);
        }
    }
}
