package it.brilevik.gatemarket.gui.util.laf;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Moves an undecorated window by dragging its title pane.
 */
class TitleMouseHandler extends MouseInputAdapter {
    final UndecTitlePane pane;
    private Point pressed;

    TitleMouseHandler(UndecTitlePane pane) {
        this.pane = pane;
    }

    public void mousePressed(MouseEvent e) {
        pressed = SwingUtilities.isLeftMouseButton(e) ? e.getPoint() : null;
    }

    public void mouseReleased(MouseEvent e) {
        pressed = null;
    }

    public void mouseDragged(MouseEvent e) {
        Window window = pane.getWindow();
        if (pressed != null && window != null) {
            Point location = window.getLocation();
            window.setLocation(location.x + e.getX() - pressed.x, location.y + e.getY() - pressed.y);
        }
    }
}
