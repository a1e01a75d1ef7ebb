package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The market order id typed in the member order panel goes to its controller, which looks up
 * the order it names.
 */
class OrderIdDocumentListener implements DocumentListener {
	final OrderEntryPanel4 owner;

	OrderIdDocumentListener(OrderEntryPanel4 owner) {
		this.owner = owner;
	}

	public void insertUpdate(DocumentEvent e) {
		changed();
	}

	public void removeUpdate(DocumentEvent e) {
		changed();
	}

	public void changedUpdate(DocumentEvent e) {
	}

	private void changed() {
		if (owner.gPanelListner != null) {
			owner.gPanelListner.setCaption(owner.orderID.getText());
		}
	}
}
