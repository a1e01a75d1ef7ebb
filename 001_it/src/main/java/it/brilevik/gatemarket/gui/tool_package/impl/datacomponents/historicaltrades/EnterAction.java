package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Enter sends the query.
 */
class EnterAction extends AbstractAction {

	final HistoricalTradesPanel panel;

	EnterAction(HistoricalTradesPanel panel, String name) {
		super(name);
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.runQuery();
	}
}
