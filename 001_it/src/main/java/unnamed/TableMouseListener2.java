package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the customer popup on the customer table's row under the pointer, selecting that row
 * first unless it is already among the selected ones.
 */
class TableMouseListener2 extends MouseAdapter {

	final CustomerPanel context;

	TableMouseListener2(CustomerPanel context) {
		this.context = context;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		showPopup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		showPopup(e);
	}

	private void showPopup(MouseEvent e) {
		if (!e.isPopupTrigger()) {
			return;
		}
		int row = context.table.rowAtPoint(e.getPoint());
		if (row < 0) {
			return;
		}
		if (!context.table.isRowSelected(row)) {
			context.table.setRowSelectionInterval(row, row);
		}
		context.customerPopup.show(context.table, e.getX(), e.getY());
	}
}
