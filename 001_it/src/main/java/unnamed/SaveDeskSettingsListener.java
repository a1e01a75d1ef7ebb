/*
 * On any action, posts a SAVE_USER_SETTING BrokerMessage on the EventBus that carries the desk's
 * frame count, boxed as an Integer, under the key DESK.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveDeskSettingsListener implements ActionListener {
    final DockFrame dockFrame;

    SaveDeskSettingsListener(DockFrame dockFrame) {
        super();
        this.dockFrame = dockFrame;
    }

    public void actionPerformed(ActionEvent evt) {
        BrokerMessage message = new BrokerMessage("SAVE_USER_SETTING");
        message.put("DESK", new Integer(this.dockFrame.desk.getFrameCount()));
        EventBus.post(message);
    }
}
