package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Enter in any field of the order entry panel sends the order on the panel's side.
 */
class OrderEntryKeyHandler extends KeyAdapter {
    final OrderEntryPanel3 panel;

    OrderEntryKeyHandler(OrderEntryPanel3 panel) {
        this.panel = panel;
    }

    public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
            panel.fireSideAction();
    }
}
