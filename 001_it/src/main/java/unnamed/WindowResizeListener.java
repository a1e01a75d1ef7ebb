package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Closes the order panel's expiry calendar when its window is moved, resized or hidden.
 */
class WindowResizeListener extends ComponentAdapter {
	final OrderEntryPanel2 owner;

	WindowResizeListener(OrderEntryPanel2 owner) {
		this.owner = owner;
	}

	public void componentResized(ComponentEvent e) {
		owner.closeExpireSelector();
	}

	public void componentMoved(ComponentEvent e) {
		owner.closeExpireSelector();
	}

	public void componentHidden(ComponentEvent e) {
		owner.closeExpireSelector();
	}
}
