/*
 * Opens the options dialog for the main frame; after the first call the same dialog instance is
 * reused.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenOptionsListener implements ActionListener {
    final MainFrame mainFrame;

    OpenOptionsListener(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public void actionPerformed(ActionEvent actionevent) {
        OptionsDialog.show(mainFrame);
    }
}
