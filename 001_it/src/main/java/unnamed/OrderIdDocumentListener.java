package unnamed;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The market order id typed in the member order panel goes to its controller, which looks up
 * the order it names. It is read once the change is over: a text set anew (the order's detail
 * sets the id it names) is taken out and put back, and the empty text between would have the
 * controller ask for the detail again.
 */
class OrderIdDocumentListener implements DocumentListener, Runnable {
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
		SwingUtilities.invokeLater(this);
	}

	public void run() {
		if (owner.gPanelListner != null) {
			owner.gPanelListner.setCaption(owner.orderID.getText());
		}
	}
}
