package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Help/About menu item of the dock: shows the product and connection information.
 */
class AboutListener implements ActionListener {
    final DockFrame dockFrame;

    AboutListener(DockFrame dockFrame) {
        this.dockFrame = dockFrame;
    }

    public void actionPerformed(ActionEvent e) {
        AboutDialog.show(dockFrame, dockFrame.getToolApi());
    }
}
