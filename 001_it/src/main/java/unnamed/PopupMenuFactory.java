/*
 * Adapts the docking library's popup callback to FontDialogView: each request for a window's popup
 * menu is passed on to the owner's createPopupMenu, and its result is returned.
 */
package unnamed;

import javax.swing.JPopupMenu;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.WindowPopupMenuFactory;

class PopupMenuFactory implements WindowPopupMenuFactory {
    final FontDialogView owner;

    PopupMenuFactory(FontDialogView owner) {
        super();
        this.owner = owner;
    }

    public JPopupMenu createPopupMenu(DockingWindow dockingWindow) {
        return this.owner.createPopupMenu(dockingWindow);
    }
}
