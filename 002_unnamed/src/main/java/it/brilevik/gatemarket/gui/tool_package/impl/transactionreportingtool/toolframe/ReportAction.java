package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action Manual report: the trade report form of the selected member.
 */
class ReportAction implements ActionListener {
	
	final AbstractReportingToolFrame frame;

	ReportAction(AbstractReportingToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.clearTransactions();
	}

}
