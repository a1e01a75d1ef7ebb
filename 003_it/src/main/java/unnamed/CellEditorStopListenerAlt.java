/*
 * Calls the held editor's fireEditingStopped on each action event, so any action source it listens
 * to can end the editor's current edit.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CellEditorStopListenerAlt implements ActionListener {

    final StoppableCellEditor ace;

    CellEditorStopListenerAlt(StoppableCellEditor ace) { this.ace = ace; }

    @Override
    public void actionPerformed(ActionEvent e) {
        ace.fireEditingStopped(); // *** Stop action
    }
}
