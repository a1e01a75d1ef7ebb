package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.border.Border;

/**
 * Shows the hover border around a popup button while the pointer is over it, and the plain border
 * again when it leaves.
 */
class ButtonHoverListener extends MouseAdapter {

    final AbstractButton button;
    final Border plainBorder;
    final Border hoverBorder;

    ButtonHoverListener(AbstractButton button, Border plainBorder, Border hoverBorder) {
        this.button = button;
        this.plainBorder = plainBorder;
        this.hoverBorder = hoverBorder;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        button.setBorder(hoverBorder);
        button.setBorderPainted(true);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        button.setBorder(plainBorder);
        button.setBorderPainted(false);
    }
}
