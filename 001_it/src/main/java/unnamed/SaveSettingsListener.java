/*
 * Posts a SAVE_USER_SETTING BrokerMessage on the EventBus each time an action fires; unlike
 * SaveDeskSettingsListener it adds no DESK frame count.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

class SaveSettingsListener implements ActionListener {
    final JFrame dockFrame;

    SaveSettingsListener(JFrame dockFrame) {
        super();
        this.dockFrame = dockFrame;
    }

    public void actionPerformed(ActionEvent evt) {
        BrokerMessage message = new BrokerMessage("SAVE_USER_SETTING");
        EventBus.post(message);
    }
}
