package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Session/Exit menu item of the dock: asks for confirmation and ends the session.
 */
class ExitListener implements ActionListener {
    final DockFrame dockFrame;

    ExitListener(DockFrame dockFrame) {
        this.dockFrame = dockFrame;
    }

    public void actionPerformed(ActionEvent e) {
        dockFrame.exit(true, true, false);
    }
}
