/*
 * Calls the main frame's exitApplication with the flags true, true and false when its action
 * fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {
    final MainFrame mainFrame;

    RefreshListener(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public void actionPerformed(ActionEvent actionevent) {
        mainFrame.exitApplication(true, true, false);
    }
}
