/*
 * An ActionListener bound to a reporting frame. Its actionPerformed body is empty, so a triggered
 * event changes nothing.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveLayoutAction implements ActionListener {
	
	final AbstractReportingToolFrame frame;

	SaveLayoutAction(AbstractReportingToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}

}
