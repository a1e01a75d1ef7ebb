/*
 * Ends the current edit: on any action event, it tells the wrapped TableCellEditorBase to fire its
 * editing-stopped notification.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditingStopListener
        implements ActionListener {

    final TableCellEditorBase editor;

    EditingStopListener(TableCellEditorBase editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        editor.fireEditingStopped();
    }
}
