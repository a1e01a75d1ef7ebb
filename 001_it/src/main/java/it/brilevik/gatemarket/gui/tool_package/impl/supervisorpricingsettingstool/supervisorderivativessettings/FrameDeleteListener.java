package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JTable;

/** A settings panel's date and amount table (the event's source) switched off: an edit under way is dropped. */
class FrameDeleteListener implements PropertyChangeListener {

	final JComponent panel;

	FrameDeleteListener(JComponent panel) {
		this.panel = panel;
	}

	public void propertyChange(PropertyChangeEvent e) {
		JTable table = (JTable) e.getSource();
		if (!table.isEnabled() && table.isEditing())
			table.getCellEditor().cancelCellEditing();
	}
}
