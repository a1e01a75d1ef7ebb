package ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A row selected in one table of a customisation's editor ends the editing in the other; one
 * selected in the palette properties refreshes the editor's values.
 */
class FrameRefreshListener implements ListSelectionListener {
    private final InstanceEditor editor;

    FrameRefreshListener(InstanceEditor editor) {
        this.editor = editor;
    }

    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
            return;
        }
        if (e.getSource() == editor.getInstanceTable().getSelectionModel()) {
            editor.cancelEditingFor(editor.getInstanceTable());
        } else if (e.getSource() == editor.getItemsButtonTable().getSelectionModel()) {
            editor.cancelEditingFor(editor.getItemsButtonTable());
        } else {
            editor.refreshValues();
        }
    }
}
