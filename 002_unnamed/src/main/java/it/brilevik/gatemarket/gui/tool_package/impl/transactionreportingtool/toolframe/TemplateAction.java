/*
 * An ActionListener that calls reloadTransactions on its frame for each action event. It holds
 * only that frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TemplateAction implements ActionListener {
	
	final AbstractReportingToolFrame frame;

	TemplateAction(AbstractReportingToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.reloadTransactions();
	}

}
