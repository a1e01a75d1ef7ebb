package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Esc closes the query.
 */
class EscapeAction extends AbstractAction {

	final HistoricalTradesPanel panel;

	EscapeAction(HistoricalTradesPanel panel, String name) {
		super(name);
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.closeWindow();
	}
}
