package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu action Load of the files menu: a file picked in the file chooser is reported for the selected member.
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
