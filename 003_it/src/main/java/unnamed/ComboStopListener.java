/*
 * Ends the combo cell editor's current edit by calling its fireEditingStopped whenever an action
 * event arrives.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboStopListener implements ActionListener {

    final ComboCellEditor ace;

    ComboStopListener(ComboCellEditor ace) { this.ace = ace; }

    @Override
    public void actionPerformed(ActionEvent e) {
        ace.fireEditingStopped(); // *** Stop action
    }
}
