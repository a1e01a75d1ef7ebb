package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.gui.ui.table.GTable;

public class TablePopupListener2 extends MouseAdapter {
	private int pressedRow;
	private int pressedColumn;
	private TableRowListener popupHandler;

	public TablePopupListener2(TableRowListener popHandler) {
		this.popupHandler = popHandler;
	}

	public void destroy() {
		this.popupHandler = null;
	}

	/**
	 * A double left click counts as a row action even when it is also a popup trigger.
	 */
	public void mouseClicked(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
			handleDoubleClick();
		} else if (e.isPopupTrigger()) {
			showPopup(e);
		}
	}

	/**
	 * Cell under the press is recorded for every press, so the later popup uses it even when
	 * triggered on release.
	 */
	public void mousePressed(MouseEvent e) {
		GTable table = (GTable) e.getSource();
		pressedRow = table.rowAtPoint(e.getPoint());
		pressedColumn = table.columnAtPoint(e.getPoint());

		// Popup triggers differ by platform, arriving on press, release or click, so all three
		// handlers check.
		if (e.isPopupTrigger()) {
			showPopup(e);
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
			showPopup(e);
		}
	}

	private void handleDoubleClick() {
		if (popupHandler == null) {
			return;
		}
		popupHandler.onSelectionChanged();
	}

	/**
	 * Ignored after destroy cleared the handler.
	 */
	private void showPopup(MouseEvent e) {
		if (popupHandler == null) {
			return;
		}
		
		GTable table = (GTable)e.getSource();
		
		/*
		 * Select the row when the popup menu is triggered. Realize that if you
		 * wish to use the selected rows from the table in the popup menu
		 * action event then you should check that the row is actually selected
		 * before displaying the popup menu.
		 */

		if (!table.isCellSelected(pressedRow, pressedColumn)) {
			table.getSelectionModel().setSelectionInterval(pressedRow, pressedRow);
			table.getColumnModel().getSelectionModel().setSelectionInterval(pressedColumn, pressedColumn);			
		}
				
		popupHandler.onCellAction(table, e.getX(), e.getY());
	}
}
