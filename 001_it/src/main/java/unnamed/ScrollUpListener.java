/*
 * Hover handler for the popup's up control, the counterpart of the down handler with direction 1.
 * Entering highlights the control, stops any running scroller and starts a new AutoScroller
 * thread; leaving restores the colour and stops it.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ScrollUpListener extends MouseAdapter {

    final BsbPopup popup;

    ScrollUpListener(BsbPopup bsb) {
        super();
        this.popup = bsb;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        popup.up.setBackground(popup.upBckOn);
        popup.up.repaint();
        popup.repaint();

        if (popup.scroller.isStopped() != true) {
            popup.scroller.stop();
        }
        popup.scroller = new AutoScroller(popup);
        popup.scroller.setDirection(1);
        new Thread(popup.scroller).start();
        super.mouseEntered(e);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        popup.up.setBackground(popup.upBckOff);
        popup.up.repaint();
        popup.repaint();
        // Stops whichever scroller the shared field holds at exit time.
        popup.scroller.stop();
        super.mouseExited(e);
    }
}
