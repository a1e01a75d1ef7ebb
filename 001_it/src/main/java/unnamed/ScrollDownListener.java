/*
 * Hover handler for the popup's down control. Entering highlights the control and starts a new
 * AutoScroller thread with direction -1; leaving restores the colour and stops the scroller. It
 * replaces popup.scroller directly, so it shares that field with other handlers.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ScrollDownListener extends MouseAdapter {

    final BsbPopup popup;

    ScrollDownListener(BsbPopup bsb) {
        super();
        this.popup = bsb;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        this.popup.down.setBackground(this.popup.upBckOn);
        this.popup.down.repaint();

        // Stops any still-running scroller before replacing it, so one thread drives scrolling at
        // a time; popup.scroller must be non-null here.
        if (this.popup.scroller.isStopped() != true) {
            this.popup.scroller.stop();
        }
        this.popup.scroller = new AutoScroller(this.popup);
        this.popup.scroller.setDirection(-1);
        new Thread(this.popup.scroller).start();

        this.popup.repaint();
        super.mouseEntered(e);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        this.popup.down.setBackground(this.popup.upBckOff);
        this.popup.down.repaint();
        this.popup.repaint();

        this.popup.scroller.stop();
        super.mouseExited(e);
    }

}
