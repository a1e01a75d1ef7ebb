package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Closes the member order panel's expiry picker when its window moves, resizes or hides.
 */
class ExpireDatePopupMover extends ComponentAdapter {
	final OrderEntryPanel4 owner;

	ExpireDatePopupMover(OrderEntryPanel4 owner) {
		this.owner = owner;
	}

	public void componentResized(ComponentEvent e) {
		owner.closeExpirySelector();
	}

	public void componentMoved(ComponentEvent e) {
		owner.closeExpirySelector();
	}

	public void componentHidden(ComponentEvent e) {
		owner.closeExpirySelector();
	}
}
