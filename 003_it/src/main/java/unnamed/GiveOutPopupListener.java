/*
 * Opens the panel's modify popup on a right-click over a table row. The popup-trigger check is
 * repeated in the press, release and click handlers, because platforms differ on which mouse event
 * reports the trigger.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class GiveOutPopupListener extends MouseAdapter {

	 final GiveOutPanel panel;

	    GiveOutPopupListener(GiveOutPanel p) {
	        super();

			this.panel = p;
	    }

	    @Override
	    public void mouseReleased(MouseEvent e) {
	        if (e.isPopupTrigger())
	            showPopupMenu(e);
	    }

	    @Override
	    public void mouseClicked(MouseEvent e) {
	        if (e.isPopupTrigger())
	            showPopupMenu(e);
	    }

	    @Override
	    public void mousePressed(MouseEvent e) {
	        if (e.isPopupTrigger())
	            showPopupMenu(e);
	    }

	    /**
	     * rowAtPoint gives -1 when the click is not on any row, and then no popup is shown.
	     * Otherwise that row alone is selected, so the modify action works on the clicked row. The
	     * menu fields must exist, which the panel ensures by registering this listener only when
	     * it creates them.
	     */
	    private void showPopupMenu(MouseEvent e) {
	        int row = this.panel.myGTable.rowAtPoint(e.getPoint());
	        if (row == -1) return;
	        this.panel.myGTable.setRowSelectionInterval(row, row);
	        this.panel.multipleModifyMenuItem.setEnabled(true);
	        this.panel.multipleSelectionPopupMenu.show(e.getComponent(), e.getX(), e.getY());
	    }

}
