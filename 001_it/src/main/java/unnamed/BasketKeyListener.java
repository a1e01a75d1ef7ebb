package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Enter in any field of the basket order panel acts as its side's button. */
class BasketKeyListener extends KeyAdapter {

	final BasketOrderPanel panel;

	BasketKeyListener(BasketOrderPanel panel) {
		this.panel = panel;
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			panel.notifySideAction();
		}
	}
}
