package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * The answer to the refresh question (the server's new values of cells changed here): Yes (0) takes
 * the server's values and drops the changes, any other answer keeps them (ClearHighlightTask).
 */
class RefreshPaneListener implements PropertyChangeListener {

	final CircuitBreakerLimitsPanel panel;

	RefreshPaneListener(CircuitBreakerLimitsPanel panel) {
		this.panel = panel;
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		if (!JOptionPane.VALUE_PROPERTY.equals(e.getPropertyName()) || !(e.getNewValue() instanceof Integer)) return;
		if (panel.refreshPane != null) panel.refreshPane.setVisible(false);
		new ClearHighlightTask(this, (Integer) e.getNewValue()).run();
	}
}
