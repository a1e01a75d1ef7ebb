/*
 * Forwards action events to the held combo cell editor's fireEditingStopped, so the source's
 * action stops the cell edit.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboStopListenerSecond implements ActionListener {

    final ComboCellEditor ace;

    ComboStopListenerSecond(ComboCellEditor ace) { this.ace = ace; }

    @Override
    public void actionPerformed(ActionEvent e) {
        ace.fireEditingStopped(); // *** Stop action
    }
}
