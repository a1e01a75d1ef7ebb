/*
 * Shows the main window's explorer while the toggling item is selected and hides it otherwise,
 * relying on getSelectedObjects returning null when nothing is selected.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ExplorerToggleListener implements ItemListener {
    final MainWindow mainWindow;

    ExplorerToggleListener(MainWindow mainWindow) {
        this.mainWindow = mainWindow;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        if (event.getItemSelectable().getSelectedObjects() != null) {
            mainWindow.explorer.setVisible(true);
        } else {
            mainWindow.explorer.setVisible(false);
        }
    }
}
