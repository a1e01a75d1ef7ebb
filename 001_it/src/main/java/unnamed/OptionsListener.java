package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The View/Options menu item of the dock: opens the options dialog.
 */
class OptionsListener implements ActionListener {
    final DockFrame dockFrame;

    OptionsListener(DockFrame dockFrame) {
        this.dockFrame = dockFrame;
    }

    public void actionPerformed(ActionEvent e) {
        OptionsDialog.show(dockFrame);
    }
}
