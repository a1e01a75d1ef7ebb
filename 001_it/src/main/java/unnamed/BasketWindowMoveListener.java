package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** The basket order panel's window moved or hidden: its open date picker closes. */
class BasketWindowMoveListener extends ComponentAdapter {

	final BasketOrderPanel panel;

	BasketWindowMoveListener(BasketOrderPanel panel) {
		this.panel = panel;
	}

	public void componentMoved(ComponentEvent e) {
		panel.hideExpireDateSelector();
	}

	public void componentHidden(ComponentEvent e) {
		panel.hideExpireDateSelector();
	}
}
