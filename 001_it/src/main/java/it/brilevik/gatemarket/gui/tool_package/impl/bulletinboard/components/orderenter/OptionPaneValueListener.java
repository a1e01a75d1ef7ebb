/*
 * Waits for a JOptionPane to receive a real answer, ignoring the pane's uninitialized value. On
 * the first answer, including null from closing the dialog, it detaches itself so it acts once,
 * queries three identifier properties, and re-enables the tool's component through
 * Utils.setComponentEnabledOnEdt.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter;

import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.Utils;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class OptionPaneValueListener implements PropertyChangeListener {
	final OrderEntryTool tool;
	final ToolIdentifier instrument;
	OptionPaneValueListener (OrderEntryTool tool, ToolIdentifier instrument) {
		this.tool = tool;
		this.instrument = instrument;
	}
	public void propertyChange (PropertyChangeEvent e) {
		if (e.getPropertyName().equals (JOptionPane.VALUE_PROPERTY)) {
			Object newValue = e.getNewValue();
			// UNINITIALIZED_VALUE means the pane has no answer yet, so it is ignored; null means
			// the dialog was closed.
			if (newValue != JOptionPane.UNINITIALIZED_VALUE) {
				((JOptionPane)e.getSource()).removePropertyChangeListener (this);
				instrument.getProperty ("Market");
				instrument.getProperty ("SubMarketEx");
				instrument.getProperty ("Description");
				// Reached for any real answer, so the component is enabled again however the pane
				// is dismissed.
				Utils.setComponentEnabledOnEdt (tool.component, true);
			}
		}
	}
}
