package unnamed;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/** The level cell of a slice row was changed: the slice's value is composed again. */
class LevelEditorListener implements CellEditorListener {
    final TimeSliceEditor editor;

    LevelEditorListener(TimeSliceEditor editor) {
        this.editor = editor;
    }

    public void editingStopped(ChangeEvent e) {
        editor.composeValue();
    }

    public void editingCanceled(ChangeEvent e) {
    }
}
