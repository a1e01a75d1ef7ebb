/*
 * Mouse listener that shows the panel's modify/delete popup over a table row, after selecting only
 * that row.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * mostra il popmenu sulla tabella
 */
class TablePopupListener7 extends MouseAdapter {

	final SubAccountLinksPanel owner;

	TablePopupListener7(SubAccountLinksPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// The popup trigger is checked on press, release and click because platforms differ in
		// which mouse event reports it.
		if (e.isPopupTrigger())
			showPopup(e);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.isPopupTrigger())
			showPopup(e);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (e.isPopupTrigger())
			showPopup(e);
	}

	private void showPopup(MouseEvent e) {

		int row = owner.myGTable.rowAtPoint(e.getPoint());
		// rowAtPoint gives -1 when the point is not on a row, and then no popup opens.
		if (row == -1) 
			return;
		// Replaces any multi-row selection with the clicked row, so the menu actions then read
		// just this row.
		owner.myGTable.setRowSelectionInterval(row, row);
		
		owner.multipleDeleteMenuItem.setEnabled(true);
		owner.multipleModifyMenuItem.setEnabled(true);

		owner.multipleSelectionPopupMenu.show(e.getComponent(), e.getX(), e.getY());
	}

}
