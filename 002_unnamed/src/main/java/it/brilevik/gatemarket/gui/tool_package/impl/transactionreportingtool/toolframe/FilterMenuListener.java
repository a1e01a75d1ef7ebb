package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *	Inoltra al frame l'azione di filtro scelta dal menu.
 */
class FilterMenuListener implements ActionListener {

	final AbstractReportingToolFrame owner;

	FilterMenuListener(AbstractReportingToolFrame owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The menu item that fired is passed on so the frame can tell which filter entry was
		// chosen.
		this.owner.filterFromMenu(e.getSource());
	}

}
