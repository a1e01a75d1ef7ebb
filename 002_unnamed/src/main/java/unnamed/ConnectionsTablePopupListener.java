/*
 * Opens menus on right-click in the LEI connections panel. The one instance is attached to both
 * the connections table and its header. The header opens the filter dialog. A table row gets
 * selected and then shows the edit/remove popup.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ConnectionsTablePopupListener extends MouseAdapter {
	final LeiConnectionsPanel panel;
	
	ConnectionsTablePopupListener(final LeiConnectionsPanel panel) {
		super();
		
		this.panel = panel;
	}
	
	/**
	 * Which mouse event counts as the popup trigger varies by platform, so press, release and
	 * click all check isPopupTrigger.
	 */
	public void mouseReleased(MouseEvent evt) {
    if(evt.isPopupTrigger()) {
      showPopup(evt);
    }
  }
	public void mouseClicked(MouseEvent evt) {
    if(evt.isPopupTrigger()) {
      showPopup(evt);
    }
  }
	public void mousePressed(MouseEvent evt) {
    if(evt.isPopupTrigger()) {
      showPopup(evt);
    }
  }

  private void showPopup(MouseEvent evt) {
    if (evt.getSource().equals(panel.connectionsTable.getTableHeader())) {
      panel.filterDialog.showDialog(null);
    }
    else {
      // rowAtPoint returns -1 below the last row, where no row is there to act on and no menu opens.
      int viewRow = panel.connectionsTable.rowAtPoint(evt.getPoint());
      if (viewRow >= 0) {
        // Selecting the row first matters because the popup's menu actions read getSelectedRow
        // rather than the clicked point.
        panel.connectionsTable.setRowSelectionInterval(viewRow, viewRow);
        panel.connPopup.show(evt.getComponent(), evt.getX(), evt.getY());
      }
    }
  }
}
