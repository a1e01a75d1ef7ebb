package unnamed;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * Once the warning that a search found nothing is answered, the search's window comes back to the
 * front.
 */
class EmptyResultListener implements PropertyChangeListener {

	final InstrumentSearchTool owner;

	final Window window;

	EmptyResultListener(InstrumentSearchTool owner, Window window) {
		this.owner = owner;
		this.window = window;
	}

	public void propertyChange(PropertyChangeEvent e) {
		if (JOptionPane.VALUE_PROPERTY.equals(e.getPropertyName()) && e.getNewValue() instanceof Integer
				&& window != null) {
			window.toFront();
		}
	}
}
