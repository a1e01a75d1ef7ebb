package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersmassive;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** The messages table's mouse: the text of the message under it as tool tip, a double-click shows it in full. */
class TableMouseHandler extends MouseAdapter {

	final MessageTable table;

	TableMouseHandler(MessageTable table) {
		this.table = table;
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		int row = table.rowAtPoint(e.getPoint());
		Object text = row < 0 ? null : table.getValueAt(row, 2);
		table.setToolTipText(text == null ? null : text.toString());
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) table.showDetails(table.rowAtPoint(e.getPoint()));
	}
}
