package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * Gives the frame back to the user once the error dialog has been answered.
 */
class BookEntry implements PropertyChangeListener {

	final DeskAdminTool tool;

	BookEntry(DeskAdminTool tool) {
		this.tool = tool;
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) {
		if (JOptionPane.VALUE_PROPERTY.equals(e.getPropertyName()) && e.getNewValue() != null
				&& e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
			tool.frame.setEnabled(true);
			tool.frame.toFront();
		}
	}
}
