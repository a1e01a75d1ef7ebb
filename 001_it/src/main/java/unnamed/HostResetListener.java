package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Resets the owner's window manager when an action fires.
 */
class HostResetListener implements ActionListener {
    final WindowHost owner;

    HostResetListener(WindowHost owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.windowManager.reset();
    }
}
