package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action that reloads the files view of the frame.
 */
class FilesReportAction implements ActionListener {
	
	final AbstractReportingToolFrame frame;

	FilesReportAction(AbstractReportingToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.reloadFiles();
	}
}
