package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Refresh All of the popup of a snap view: the pending marks go and the basket is read again.
 */
class RefreshPopupAction implements ActionListener {
    final PrcEtfFrame frame;

    RefreshPopupAction(PrcEtfFrame frame) {
        this.frame = frame;
    }

    public void actionPerformed(ActionEvent e) {
        frame.resetAndReload();
    }
}
