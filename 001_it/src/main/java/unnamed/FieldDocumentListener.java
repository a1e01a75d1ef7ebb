package unnamed;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A text field of a market's member order panel changed: its label shows whether it differs from
 * the order's value.
 */
class FieldDocumentListener implements DocumentListener {
	final OrderEntryPanel4 owner;

	FieldDocumentListener(OrderEntryPanel4 owner) {
		this.owner = owner;
	}

	public void insertUpdate(DocumentEvent e) {
		refresh(e);
	}

	public void removeUpdate(DocumentEvent e) {
		refresh(e);
	}

	public void changedUpdate(DocumentEvent e) {
	}

	private void refresh(DocumentEvent e) {
		if (owner.documents != null) {
			owner.refreshFieldValue((JTextField) owner.documents.get(e.getDocument()));
		}
	}
}
