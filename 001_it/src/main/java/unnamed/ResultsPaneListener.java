package unnamed;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * The answer to the warning that a search found more instruments than the limit: Yes hands them
 * to the search's listener all the same, No drops them.
 */
class ResultsPaneListener implements PropertyChangeListener {

	final InstrumentSearchTool owner;

	final List results;

	final Window window;

	ResultsPaneListener(InstrumentSearchTool owner, List results, Window window) {
		this.owner = owner;
		this.results = results;
		this.window = window;
	}

	public void propertyChange(PropertyChangeEvent e) {
		if (JOptionPane.VALUE_PROPERTY.equals(e.getPropertyName()) && e.getNewValue() instanceof Integer
				&& ((Integer) e.getNewValue()).intValue() == JOptionPane.YES_OPTION) {
			owner.deliverResults(results);
		}
	}
}
