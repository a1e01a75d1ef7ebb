/*
 * Turns any action event into a BrokerMessage with the text RELOAD_USER_DATA, posted through the
 * static EventBus.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadUserDataListener implements ActionListener {
    final DockFrame dockFrame;

    ReloadUserDataListener(DockFrame dockFrame) {
        this.dockFrame = dockFrame;
    }

    public void actionPerformed(ActionEvent e) {
        EventBus.post(new BrokerMessage("RELOAD_USER_DATA"));
    }

}
