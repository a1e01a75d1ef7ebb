/*
 * Closes a CustomMessageFrame when the mouse is released over its OK button. It consumes the
 * event, gives focus back to the frame's stored component if one was set, then hides the frame
 * without disposing it.
 */
package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class MessageFrameMouseListener implements MouseListener {

    final CustomMessageFrame frame;

    MessageFrameMouseListener(CustomMessageFrame frame) {
        this.frame = frame;
    }

    public void mouseClicked(MouseEvent e) {

    }

    public void mousePressed(MouseEvent e) {
        // not implemented
    }

    public void mouseReleased(MouseEvent e) {

        e.consume();
        if (frame.component != null) {
            frame.component.requestFocus();
        }
        frame.setVisible(false);
    }

    public void mouseEntered(MouseEvent e) {
        // not implemented
    }

    public void mouseExited(MouseEvent e) {
        // not implemented
    }
}
