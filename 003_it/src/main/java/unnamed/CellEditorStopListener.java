/*
 * Relays every action event to the held editor's fireEditingStopped, so firing the action source
 * ends the current cell edit.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CellEditorStopListener implements ActionListener {

    final StoppableCellEditor ace;

    CellEditorStopListener(StoppableCellEditor ace) { this.ace = ace; }

    @Override
    public void actionPerformed(ActionEvent e) {
        ace.fireEditingStopped(); // *** Stop action
    }
}
