package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the print preview of a position view's table.
 */
class PrintPreviewAction implements ActionListener {
	final PositionTreePanel positionTreePanel;
	final String title;

	PrintPreviewAction(PositionTreePanel positionTreePanel, String title) {
		this.positionTreePanel = positionTreePanel;
		this.title = title;
	}

	public void actionPerformed(ActionEvent e) {
		positionTreePanel.printPreviewTable(positionTreePanel.getTable(), title);
	}
}
