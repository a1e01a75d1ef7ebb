/*
 * Remembers a popup menu and the tool frame it belongs to. On action, it hands both to the desk
 * manager's menu item runnable, which shows that popup for the frame.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

class MenuItemActionListener implements ActionListener {
    final JPopupMenu popupMenu;
    final ToolFrame frame;
    final DeskManager deskManager;

    MenuItemActionListener(DeskManager deskManager, JPopupMenu jpopupmenu, ToolFrame toolframe) {
        this.deskManager = deskManager;
        popupMenu = jpopupmenu;
        frame = toolframe;
    }

    public void actionPerformed(ActionEvent e) {
        deskManager.menuItemRunnable.showPopup(popupMenu, frame);
    }
}
