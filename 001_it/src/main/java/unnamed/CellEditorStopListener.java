/*
 * Reports a stopped cell edit to the owning EditableTablePanel as a data change; a cancelled edit
 * reports nothing.
 */
package unnamed;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

class CellEditorStopListener implements CellEditorListener {
    final EditableTablePanel owner;

    CellEditorStopListener(final EditableTablePanel scroller) {
        owner = scroller;
    }

    public void editingCanceled(final ChangeEvent event) {
    }

    public void editingStopped(final ChangeEvent e) {
        owner.dataChanged();
    }
}
