/*
 * Handles mouse hover over the ladder's upper arrow table. Entering highlights it and starts a
 * fresh AutoScroller thread in the UP direction, replacing any still-running scroller; leaving
 * restores the background and stops the scroller.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class UpScrollListener extends MouseAdapter {
  UpScrollListener(OrderLadderPopup popup){
    this.popup = popup;
  }
  final OrderLadderPopup popup;

  @Override
  public void mouseEntered(MouseEvent e) {
    popup.up.setBackground(popup.upBckOn);
    popup.up.repaint();
    popup.repaint();

    if (!popup.scroller.isStopped()) {
      popup.scroller.stop();
    }
    popup.scroller = new AutoScroller(popup);
    popup.scroller.setDirection(OrderLadderPopup.UP);
    new Thread(popup.scroller).start();
    super.mouseEntered(e);
  }

  @Override
  public void mouseExited(MouseEvent e) {
    popup.up.setBackground(popup.upBckOff);
    popup.up.repaint();
    popup.repaint();

    popup.scroller.stop();

    super.mouseExited(e);
  }
}
