package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Prints a position view's table.
 */
class PositionPrintAction implements ActionListener {
	final PositionTreePanel positionTreePanel;
	final String title;

	PositionPrintAction(PositionTreePanel positionTreePanel, String title) {
		this.positionTreePanel = positionTreePanel;
		this.title = title;
	}

	public void actionPerformed(ActionEvent e) {
		positionTreePanel.printTable(positionTreePanel.getTable(), title);
	}
}
