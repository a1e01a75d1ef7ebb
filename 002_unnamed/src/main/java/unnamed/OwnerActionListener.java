/*
 * Opens the pane's option dialog on every action event, whatever its source or command.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener implements ActionListener {

    final DualTablePane pane;

    OwnerActionListener(DualTablePane pane) {
        this.pane = pane;
    }

    public void actionPerformed(ActionEvent evt) {
        pane.showOptionDialog();
    }
}
