package it.brilevik.gatemarket.gui.util.laf;

import javax.swing.JMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * The system menu of a title bar (restore, iconify, maximize, close). Its popup reports to the
 * title pane, which marks the menu while the popup is open.
 */
public class TitleMenu extends JMenu implements PopupMenuListener {

    private final MenuPopupHandler handler;
    private boolean popupVisible;

    public TitleMenu(MenuPopupHandler handler) {
        super();
        this.handler = handler;
        getPopupMenu().addPopupMenuListener(this);
    }

    public void setPopupVisible(boolean visible) {
        popupVisible = visible;
        repaint();
    }

    public boolean isPopupVisible() {
        return popupVisible;
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        handler.popupMenuWillBecomeVisible(e, this);
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        handler.popupMenuWillBecomeInvisible(e, this);
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
        handler.popupMenuCanceled(e, this);
    }
}
