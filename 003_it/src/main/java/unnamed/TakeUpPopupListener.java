/*
 * Opens the panel's modify popup when a popup-trigger mouse event lands on a table row, after
 * reducing the selection to that row.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TakeUpPopupListener extends MouseAdapter
{
	final TakeUpPanel panel;
    
	TakeUpPopupListener( TakeUpPanel panel ){ this.panel = panel; }
	    
	public void mouseReleased( MouseEvent event ) 
	{
		// The trigger is checked in the pressed, released and clicked handlers because platforms
		// differ over which of these events reports isPopupTrigger.
		if ( event.isPopupTrigger() ) 
			showPopupMenu(event);
	}
	    
	public void mouseClicked( MouseEvent event ) 
	{
		if ( event.isPopupTrigger() )
			showPopupMenu(event);
	}
	    
	public void mousePressed( MouseEvent event ) 
	{
		if ( event.isPopupTrigger() )
			showPopupMenu(event);
	}
	    
	private void showPopupMenu(MouseEvent event) 
	{
		int row = this.panel.myGTable.rowAtPoint( event.getPoint() );
		if ( row == -1 ) return; // No row under the pointer

		// The selection is replaced by the clicked row alone, so the modify item acts on that row.
		this.panel.myGTable.setRowSelectionInterval( row, row );
		
		panel.multipleModifyMenuItem.setEnabled( true );
		panel.multipleSelectionPopupMenu.show( event.getComponent(), event.getX(), event.getY() );
	    
	}
	
}
