package it.brilevik.gatemarket.gui.tool_package.impl.quotingconsole;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The Quoting > Quoting Console menu item: opens the console's window (there is one) and brings it to the front. */
class GroupTableModel implements ActionListener {

	private final QuotingConsoleTool tool;

	GroupTableModel(QuotingConsoleTool tool) {
		this.tool = tool;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		QuotingConsoleFrame frame = tool.getConsoleFrame(-1);
		frame.setVisible(true);
		frame.toFront();
	}
}
