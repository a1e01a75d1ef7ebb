package it.brilevik.gatemarket.gui.util.laf;

import javax.swing.JMenu;
import javax.swing.event.PopupMenuEvent;

/**
 * Told when the popup of a title bar menu shows, hides or is cancelled, so that only one such
 * popup is open at a time.
 */
public interface MenuPopupHandler {

    boolean isPopupVisible();

    void popupMenuWillBecomeVisible(PopupMenuEvent e, JMenu menu);

    void popupMenuWillBecomeInvisible(PopupMenuEvent e, JMenu menu);

    void popupMenuCanceled(PopupMenuEvent e, JMenu menu);

    /** The names the menu buttons use for the three calls above. */
    default void popupShown(PopupMenuEvent e, JMenu menu) {
        popupMenuWillBecomeVisible(e, menu);
    }

    default void popupHidden(PopupMenuEvent e, JMenu menu) {
        popupMenuWillBecomeInvisible(e, menu);
    }

    default void popupCanceled(PopupMenuEvent e, JMenu menu) {
        popupMenuCanceled(e, menu);
    }
}
