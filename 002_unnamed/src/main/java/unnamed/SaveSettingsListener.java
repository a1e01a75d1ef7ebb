/*
 * Asks for user settings to be saved by posting a SAVE_USER_SETTING message to the broker rather
 * than saving them directly.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveSettingsListener implements ActionListener {
    final MainFrame mainFrame;

    SaveSettingsListener(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public void actionPerformed(ActionEvent actionevent) {
        MessageBroker.post(new BrokerMessage("SAVE_USER_SETTING"));
    }
}
