/*
 * Opens a popup menu directly below the toggle button that fired, aligned with its left edge, and
 * records it as the desk manager's currently open popup.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

class ShowPopupListener implements ActionListener {
    final JPopupMenu popupMenu;
    final DeskManager deskManager;

    ShowPopupListener(DeskManager deskManager, JPopupMenu jpopupmenu) {
        this.deskManager = deskManager;
        popupMenu = jpopupmenu;
    }

    public void actionPerformed(ActionEvent e) {
        // The event source must be a JToggleButton, or this cast throws.
        JToggleButton jtogglebutton = (JToggleButton)e.getSource();
        popupMenu.show(jtogglebutton, 0, jtogglebutton.getSize().height);
        popupMenu.updateUI();
        deskManager.actualOpenPopup = popupMenu;
    }
}
