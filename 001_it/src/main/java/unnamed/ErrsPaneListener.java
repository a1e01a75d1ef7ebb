package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/** An errors window answered (closed) lets go of the instance's errors window. */
class ErrsPaneListener implements PropertyChangeListener {

	private final Instance instance;

	ErrsPaneListener(Instance instance) {
		this.instance = instance;
	}

	public void propertyChange(PropertyChangeEvent e) {
		if (JOptionPane.VALUE_PROPERTY.equals(e.getPropertyName()) && e.getNewValue() != null
				&& e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
			MonitorWindowManager.detachTarget(instance);
		}
	}
}
