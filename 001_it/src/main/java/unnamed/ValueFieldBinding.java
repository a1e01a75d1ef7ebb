package unnamed;

import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.ValueChangeListener;

/**
 * A value listener bound to a numeric field; run, it removes the listener. Two bindings of one
 * listener to one field are equal.
 */
class ValueFieldBinding implements Runnable {
	final TPFormattedTextField field;
	final ValueChangeListener listener;

	ValueFieldBinding(TPFormattedTextField field, ValueChangeListener listener) {
		this.field = field;
		this.listener = listener;
	}

	public void run() {
		field.removeValueChangeListener(listener);
	}

	public boolean equals(Object o) {
		return o instanceof ValueFieldBinding && ((ValueFieldBinding) o).field == field
				&& ((ValueFieldBinding) o).listener == listener;
	}

	public int hashCode() {
		return System.identityHashCode(field) * 31 + System.identityHashCode(listener);
	}
}
