package unnamed;

import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * A listener bound to a text document; run, it removes the listener. Two bindings of one listener
 * to one document are equal.
 */
class DocumentBinding implements Runnable {
	final Document document;
	final DocumentListener listener;

	DocumentBinding(Document document, DocumentListener listener) {
		this.document = document;
		this.listener = listener;
	}

	public void run() {
		document.removeDocumentListener(listener);
	}

	public boolean equals(Object o) {
		return o instanceof DocumentBinding && ((DocumentBinding) o).document == document
				&& ((DocumentBinding) o).listener == listener;
	}

	public int hashCode() {
		return System.identityHashCode(document) * 31 + System.identityHashCode(listener);
	}
}
