package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/** An alerts window answered (closed) closes the instance's alert. */
class AlertPropertyListener implements PropertyChangeListener {

	private final Instance instance;

	AlertPropertyListener(Instance instance) {
		this.instance = instance;
	}

	public void propertyChange(PropertyChangeEvent e) {
		if (JOptionPane.VALUE_PROPERTY.equals(e.getPropertyName()) && e.getNewValue() != null
				&& e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
			AlertWindowManager.closeStrategyAlert(instance);
		}
	}
}
