package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/** Shows the source panel's popup menu where the platform's popup trigger is pressed or released. */
class PopupListener extends MouseAdapter {

    final ScriptEditPanel panel;
    final JPopupMenu popup;

    PopupListener(ScriptEditPanel panel, JPopupMenu popup) {
        this.panel = panel;
        this.popup = popup;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        maybeShowPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        maybeShowPopup(e);
    }

    private void maybeShowPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            popup.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
