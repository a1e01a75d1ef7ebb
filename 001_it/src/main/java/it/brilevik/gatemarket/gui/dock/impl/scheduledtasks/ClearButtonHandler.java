package it.brilevik.gatemarket.gui.dock.impl.scheduledtasks;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse on the tasks table: the popup trigger opens the menu of the tasks, a double click modifies
 * the selected task.
 */
class ClearButtonHandler extends MouseAdapter {
    final ScheduledTasksPane pane;

    ClearButtonHandler(ScheduledTasksPane pane) {
        this.pane = pane;
    }

    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2 && !e.isPopupTrigger()) {
            pane.openModifyDialog();
        }
    }

    private void showPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            pane.updateMenuState();
            pane.popup.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
