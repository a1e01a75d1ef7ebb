package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * MouseListener for the <code>connectionsTable</code>
 * and its header.
 *
 */
class ConnectionsMouseHandler extends MouseAdapter {

    final ConnectionsPanel2 panel;

    ConnectionsMouseHandler(ConnectionsPanel2 panel) {
        super();
        this.panel = panel;
    }

    /**
     * The popup trigger is checked on press, release and click because platforms differ in which
     * event has it.
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        if(e.isPopupTrigger()) {
            showPopup(e);
        }
    }
        
    @Override
    public void mouseClicked(MouseEvent e) {
        if(e.isPopupTrigger()) {
            showPopup(e);
        }
    }
        
    @Override
    public void mousePressed(MouseEvent e) {
        if(e.isPopupTrigger()) {
            showPopup(e);
        }
    }
    
    /**
     * Shows the connections popup menu or the filter dialog for
     * <code>connectionsTable</code> depending on the
     * passed mouse event.
     *
     * @param e the original mouse event
     */
    private void showPopup(MouseEvent e) {
        // Right-clicking the header opens the filter dialog; right-clicking the body selects the
        // row under the pointer first, so the menu actions apply to that row.
        if ((e.getSource().equals(panel.connectionsTable.getTableHeader())) ) {
            panel.filterDialog.showDialog(null);
        } else {
            //get the row under the mouse pointer
            int rownum = panel.connectionsTable.rowAtPoint(e.getPoint());
            if (rownum < 0)
                return;
            //select it
            panel.connectionsTable.setRowSelectionInterval(rownum,rownum);
            //show the popup menu
            panel.connPopup.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
