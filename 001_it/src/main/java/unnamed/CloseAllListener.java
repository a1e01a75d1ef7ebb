/*
 * Forwards any action event to closeAll on the window manager of the WindowHost it was built with.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseAllListener implements ActionListener {
    final WindowHost owner;

    CloseAllListener(WindowHost owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.windowManager.closeAll();
    }
}
