/*
 * ActionListener that passes the event source to the frame's printPreviewFromMenu. Because the
 * source is passed along, one instance can serve several menu items and the frame can tell them
 * apart.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SourceActionListener2 implements ActionListener {
	
	final AbstractReportingToolFrame frame;
	
	SourceActionListener2(final AbstractReportingToolFrame frame) {
		this.frame = frame;
	}
	
	@Override
	public void actionPerformed(ActionEvent ev) {
		Object source = ev.getSource();
		frame.printPreviewFromMenu(source);
	}
}
