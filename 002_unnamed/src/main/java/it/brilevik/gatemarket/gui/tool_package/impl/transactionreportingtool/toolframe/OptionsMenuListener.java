package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *	Inoltra al frame l'azione delle opzioni scelta dal menu.
 */
class OptionsMenuListener implements ActionListener {

	final AbstractReportingToolFrame owner;

	OptionsMenuListener(AbstractReportingToolFrame owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The source menu item identifies which option was picked.
		this.owner.optionsFromMenu(e.getSource());
	}

}
