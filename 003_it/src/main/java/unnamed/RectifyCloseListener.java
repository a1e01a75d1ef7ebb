/*
 * Close button handler for the rectify panel. It asks the owning submission dialog to close and
 * re-enable its owner, without checking or sending anything.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RectifyCloseListener implements ActionListener {

    final RectifyPanel2 rectifyPanel;

    RectifyCloseListener(final RectifyPanel2 rectifyPanel) {
        this.rectifyPanel = rectifyPanel;
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        rectifyPanel.owner.closeAndEnableOwner();
    }
}
