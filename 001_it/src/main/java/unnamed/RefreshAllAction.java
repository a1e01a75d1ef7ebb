package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Refresh All of the menu of a snap view: the pending marks go and the basket is read again.
 */
class RefreshAllAction implements ActionListener {
    final PrcEtfFrame frame;

    RefreshAllAction(PrcEtfFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.resetAndReload();
    }
}
