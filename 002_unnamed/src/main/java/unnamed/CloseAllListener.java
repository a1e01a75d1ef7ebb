/*
 * Menu action that asks the owner's current tab handler to close all tabs.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseAllListener implements ActionListener {
    final TabPopupAdapter owner;
    CloseAllListener(TabPopupAdapter owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent ae) {
        owner.listener.closeAll();
    }
}
