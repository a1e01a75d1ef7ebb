/*
 * ActionListener that ignores the event and calls chooseDataToLoad on the frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InvokeActionListener implements ActionListener {

	final AbstractReportingToolFrame frame;

	InvokeActionListener(final AbstractReportingToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.chooseDataToLoad();
	}
}
