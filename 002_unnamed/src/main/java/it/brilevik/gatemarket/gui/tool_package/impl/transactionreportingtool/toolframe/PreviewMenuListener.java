package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *	Inoltra al frame l'azione di anteprima scelta dal menu.
 */
class PreviewMenuListener implements ActionListener {

	final AbstractReportingToolFrame owner;

	PreviewMenuListener(AbstractReportingToolFrame owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The source menu item identifies which preview was requested.
		this.owner.previewFromMenu(e.getSource());
	}

}
