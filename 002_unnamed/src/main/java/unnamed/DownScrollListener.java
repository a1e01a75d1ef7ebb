/*
 * Handles mouse hover over the ladder's lower arrow table. Entering highlights it and starts a
 * fresh AutoScroller thread in the DOWN direction, replacing any still-running scroller; leaving
 * restores the background and stops the scroller.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DownScrollListener extends MouseAdapter {
  DownScrollListener(OrderLadderPopup popup){
    this.popup = popup;
  }
  final OrderLadderPopup popup;

  @Override
  public void mouseEntered(MouseEvent e) {
    popup.down.setBackground(popup.upBckOn);
    popup.down.repaint();

    if (!popup.scroller.isStopped()) {
      popup.scroller.stop();
    }
    popup.scroller = new AutoScroller(popup);
    popup.scroller.setDirection(OrderLadderPopup.DOWN);
    new Thread(popup.scroller).start();
    popup.repaint();
    super.mouseEntered(e);
  }

  @Override
  public void mouseExited(MouseEvent e) {
    popup.down.setBackground(popup.upBckOff);
    popup.down.repaint();
    popup.repaint();
    popup.scroller.stop();
    super.mouseExited(e);
  }
}
