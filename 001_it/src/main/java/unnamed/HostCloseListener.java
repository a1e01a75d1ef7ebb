package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes through the owner's window manager when an action fires.
 */
class HostCloseListener implements ActionListener {
    final WindowHost owner;

    HostCloseListener(WindowHost owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.windowManager.close();
    }
}
