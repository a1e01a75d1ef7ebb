/*
 * Opens the owning panel's connection popup menu at the pointer and first selects the table row
 * under it.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ConnectionsPopupListener extends MouseAdapter 
{
	final MemberConnectionsPanel owner;
	
	ConnectionsPopupListener( MemberConnectionsPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void mouseReleased(MouseEvent e) 
	{
		// All three handlers test isPopupTrigger because platforms differ on whether the trigger
		// arrives on press, release or click.
		if (e.isPopupTrigger())
			showPopup(e);
		
	}
	
	@Override
	public void mouseClicked(MouseEvent e) 
	{
		if (e.isPopupTrigger())
			showPopup(e);
		
	}
	
	@Override
	public void mousePressed(MouseEvent e) 
	{
		if (e.isPopupTrigger())
			showPopup(e);
	}
	
	private void showPopup(MouseEvent e) 
	{

		// Right-clicks on the table header are ignored, so they select nothing and show no menu.
		if (e.getSource().equals(owner.connectionsTable.getTableHeader()))
			return;
		
		int row = owner. connectionsTable.rowAtPoint(e.getPoint());
		
		// rowAtPoint gives -1 below the last row; the menu still opens and the selection stays as
		// it was.
		if (row != -1)
			owner. connectionsTable.setRowSelectionInterval(row, row);
		
		owner.connPopup.show(e.getComponent(), e.getX(), e.getY());
	}
}
