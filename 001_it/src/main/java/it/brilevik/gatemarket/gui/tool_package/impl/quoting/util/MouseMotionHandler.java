package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * A drag over a quoting table in cell selection selects cells: the table shows the selection
 * cursor, under which no cell starts an editor, until the button is released.
 */
class MouseMotionHandler extends MouseMotionAdapter {

	final QuotingTable table;

	MouseMotionHandler(QuotingTable table) {
		this.table = table;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (!table.getCursor().equals(TableMouseHandler.SELECTION_CURSOR)) {
			table.setCursor(TableMouseHandler.SELECTION_CURSOR);
		}
	}
}
