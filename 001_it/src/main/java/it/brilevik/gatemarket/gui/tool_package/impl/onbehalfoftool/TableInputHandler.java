/*
 * Listens for keys and mouse events on the order tables and keeps the owner panel in step. Any key
 * or mouse press makes the source table the owner's selectedTable and focuses it. Releasing Escape
 * or a navigation key, and plain clicks, clear the row highlights, and all but Escape forward the
 * row to the owner's listener. A left double-click runs modifyOrder, and the popup trigger shows
 * the orders popup with items enabled to fit the selection.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Handles the key and mouse events of the order tables.
 */
class TableInputHandler implements java.awt.event.KeyListener,
		java.awt.event.MouseListener {

	final OboOrderBookPanel owner;

	TableInputHandler(OboOrderBookPanel owner) {
		super();
		this.owner = owner;
	}

	/*
	 * Keys that move the selection within the table
	 */
	private boolean isNavigationKey(JComponent table, int keyCode,
			int modifiersEx) {

		// Only the key code decides; the table and modifier arguments are not read, and left and
		// right arrows do not count.
		boolean isArrow = keyCode == KeyEvent.VK_UP
				|| keyCode == KeyEvent.VK_PAGE_UP
				|| keyCode == KeyEvent.VK_DOWN
				|| keyCode == KeyEvent.VK_PAGE_DOWN
				|| keyCode == KeyEvent.VK_END || keyCode == KeyEvent.VK_HOME
				|| keyCode == KeyEvent.VK_KP_UP || keyCode == KeyEvent.VK_KP_DOWN;

		return isArrow;
	}

	public void keyPressed(KeyEvent e) {
		GTable currentTable = (GTable) e.getSource();
		// Every key press, not just navigation keys, retargets selectedTable, so it names the
		// table that last received input.
		owner.selectedTable = currentTable;
		owner.selectedTable.requestFocus();
		
	}

	public void keyReleased(KeyEvent e) {
		// escape and the navigation keys clean the selection
		boolean veto = isNavigationKey((JComponent) e.getSource(), e
				.getKeyCode(), e.getModifiers());
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE || veto) {
			owner.clearRowHighlights();
			// Escape only clears the highlights; a navigation key also sends the selected row on.
			if (veto) {
				owner.sendRowToListener();
				
			}

		}
		
	}

	public void keyTyped(KeyEvent e) {
		
	}

	public void mouseEntered(MouseEvent e) {
		
	}

	public void mouseExited(MouseEvent e) {
		
	}

	public void mouseClicked(MouseEvent e) {
		// A click that is not a popup trigger behaves like a navigation key: highlights cleared
		// and the row forwarded.
		if (e.isPopupTrigger()) {
			showPopup(e);
		} else {
			owner.clearRowHighlights();
			owner.sendRowToListener();
			
		}

	}

	public void mousePressed(MouseEvent e) {
		GTable currentTable = (GTable) e.getSource();
		owner.selectedTable = currentTable;
		owner.selectedTable.requestFocus();
		
		// The cell under the press is kept for showPopup, which may run on a later release or
		// click, so the press must be seen first.
		rowSel = currentTable.rowAtPoint(e.getPoint());
		colSel = currentTable.columnAtPoint(e.getPoint());
		
		if (e.isPopupTrigger()) {
			showPopup(e);
		}

	}
	
	public void mouseReleased(MouseEvent e) {
		// A left-button release with click count 2 calls modifyOrder whether or not it is also a
		// popup trigger.
		if (e.getClickCount() == 2
				&& SwingUtilities.isLeftMouseButton(e)) {
			// a double-click acts as if the modify button has been pressed 
			owner.modifyOrder();
		}
		// The popup trigger is tested on press, release and click because platforms report it on
		// different events.
		if (e.isPopupTrigger()) {
			showPopup(e);
		}
	}

	/**
	 * Row and column under the last mouse press, or -1 when the press missed every row or column.
	 */
	private int rowSel;

	private int colSel;

	private void showPopup(MouseEvent e) {
		GTable table = (GTable) e.getSource();
		// select the cell under the mouse unless it is already part of the
		// selection
		if (!table.isCellSelected(rowSel, colSel)) {
			// Opening the popup outside the current selection replaces it with that one cell;
			// inside it, a multi-row selection is kept.
			table.getSelectionModel().setSelectionInterval(rowSel, rowSel);
			table.getColumnModel().getSelectionModel().setSelectionInterval(colSel, colSel);
		}

		// We have to enable/disable the menu items depending on the state of
		// the order
		int[] selected = owner.selectedTable.getSelectedRows();
		if (selected != null && selected.length > 0) {
			// Several rows, for example rows 2 and 5, allow removal only; Modify needs exactly one
			// row.
			if (selected.length > 1) {
				owner.ordersPopup_RemoveByMarket.setEnabled(true);
				owner.ordersPopup_Modify.setEnabled(false);
			} else {
				// The view index is mapped to a model row before the key lookup; -1 disables both
				// items.
				int row = owner.selectedTable.getRowController().toModelRow(selected[0]);
				if (row != -1) {
					KeyedTableModel model = (KeyedTableModel) owner.selectedTable.getModel();
					Object key = model.getRowKey(row);
					if (key == null) {
						owner.ordersPopup_Modify.setEnabled(false);
						owner.ordersPopup_RemoveByMarket.setEnabled(false);
					} else {
						
						// The order status decides each item on its own through the owner's
						// isNotOrderType and isImpliedOrEmpty checks.
						String status = (String) model.getValueAt(key, DictionaryListener.ORDER_STATUS);
						owner.ordersPopup_Modify.setEnabled(!owner.isNotOrderType(status));
						owner.ordersPopup_RemoveByMarket.setEnabled(!owner.isImpliedOrEmpty(status));
					}
				} else {
					owner.ordersPopup_Modify.setEnabled(false);
					owner.ordersPopup_RemoveByMarket.setEnabled(false);

				}
			}
		} else { // nothing selected
			owner.ordersPopup_Modify.setEnabled(false);
			owner.ordersPopup_RemoveByMarket.setEnabled(false);
		}
		
		owner.ordersPopup.show(table, e.getX(), e.getY());

	}
}
