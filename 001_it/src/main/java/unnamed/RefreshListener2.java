/*
 * Forwards every action event to DockFrame.refresh; the event itself is never read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener2 implements ActionListener {
    final DockFrame dockFrame;

    RefreshListener2(DockFrame dockFrame) {
        super();
        this.dockFrame = dockFrame;
    }

    public void actionPerformed(ActionEvent evt) {
        this.dockFrame.refresh();
    }
}
