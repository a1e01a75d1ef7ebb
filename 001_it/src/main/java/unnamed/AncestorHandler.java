package unnamed;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Closes the order panel's expiry calendar when the panel moves or leaves its window, so the popup
 * never stays behind alone.
 */
class AncestorHandler implements AncestorListener {
	final OrderEntryPanel2 owner;

	AncestorHandler(OrderEntryPanel2 owner) {
		this.owner = owner;
	}

	public void ancestorAdded(AncestorEvent event) {
	}

	public void ancestorRemoved(AncestorEvent event) {
		owner.closeExpireSelector();
	}

	public void ancestorMoved(AncestorEvent event) {
		owner.closeExpireSelector();
	}
}
