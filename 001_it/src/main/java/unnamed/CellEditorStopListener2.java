/*
 * Ends editing on the shared cell editor whenever any action event arrives, by calling its
 * editing-stopped notification without looking at the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stops editing when an action is performed.
 */
class CellEditorStopListener2 implements ActionListener {

    final CellEditorBase cellEditor;

    CellEditorStopListener2(CellEditorBase cellEditor) {
        this.cellEditor = cellEditor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        cellEditor.fireEditingStopped();
    }
}
