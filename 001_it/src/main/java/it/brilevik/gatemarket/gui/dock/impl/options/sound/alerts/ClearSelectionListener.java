/*
 * Escape-key action on the focused message table that drops the selection; the selection listener
 * then gets row -1, which showRow ignores.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound.alerts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clear table selection on escape
 *
 *
 */
class ClearSelectionListener implements ActionListener {

	final MessageTable table;

	ClearSelectionListener(MessageTable table) {
		this.table = table;
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		table.clearSelection();
	}
}
