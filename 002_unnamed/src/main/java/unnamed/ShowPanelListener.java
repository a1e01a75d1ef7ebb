/*
 * Shows the about dialog over the main frame, filled with the about information that the tool API
 * supplies.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowPanelListener implements ActionListener {
    final MainFrame mainFrame;

    ShowPanelListener(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public void actionPerformed(ActionEvent actionevent) {
        AboutDialog.showDialog(mainFrame, mainFrame.toolApi.getAboutInfo());
    }
}
