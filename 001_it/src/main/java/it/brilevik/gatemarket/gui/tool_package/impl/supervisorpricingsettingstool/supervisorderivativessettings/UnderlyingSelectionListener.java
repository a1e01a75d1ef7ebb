package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** The row selected in the underlying panel's table, once the selection settles. */
class UnderlyingSelectionListener implements ListSelectionListener {

	final UnderlyingPanel panel;

	UnderlyingSelectionListener(UnderlyingPanel panel) {
		this.panel = panel;
	}

	public void valueChanged(ListSelectionEvent e) {
		if (!e.getValueIsAdjusting())
			panel.onRowSelectionChanged();
	}
}
