/*
 * Shows the panel's popup menu when a popup trigger happens on the received-positions table. The
 * menu appears only when the panel shows the current day and the selection is not empty. A trigger
 * on an unselected row makes that row the only selection. The confirm and cancel entries are
 * enabled when at least one targeted row has transfer state "H"; otherwise the menu still appears
 * with both entries disabled.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class PositionsPopupListener extends MouseAdapter {  // shows the popup menu for the selected rows
   final ReceivedPositionsPanel receivedPositionPanel;
   PositionsPopupListener(ReceivedPositionsPanel receivedPositionPanel){
       this.receivedPositionPanel=receivedPositionPanel;
   }
    /**
     * All three handlers test isPopupTrigger because platforms report the popup trigger on press,
     * on release or on click.
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showPopupMenu(e);
        }
    }  
    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showPopupMenu(e);
        }
    } 
    
    @Override
    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showPopupMenu(e);
        }
    }
    
    private void showPopupMenu(MouseEvent e) {
    	if(false == ((ClearingConstants.today).equals(receivedPositionPanel.getDate())))
    		return; // only the current day's transfers can be handled
    	
		int rows[] = receivedPositionPanel.myGTable.getSelectedRows();
		// With nothing selected no menu appears, even when the pointer is over a row.
		if (rows == null || rows.length == 0) return;
		
		int currentRow = receivedPositionPanel.myGTable.rowAtPoint(e.getPoint());
		boolean isSelected = false;
		for (int r = 0; r < rows.length; ++r) {
			if (rows[r] == currentRow) {
				isSelected = true;
				break;
			}
		}

		// rowAtPoint gives -1 below the last row; in that case the existing selection is kept.
		if (false == isSelected && currentRow >= 0) {
			rows = new int[1];
			rows[0] = currentRow;
			receivedPositionPanel.myGTable.clearSelection();
		}

		List selection = new ArrayList();
		for (int i = 0; i < rows.length; i++) {
			selection.add(i, new Integer(receivedPositionPanel.myGTable.getRowController().toModelRow(rows[i])));
			receivedPositionPanel.myGTable.addRowSelectionInterval(rows[i], rows[i]);
		}

		KeyedTableModel model = (KeyedTableModel)receivedPositionPanel.myGTable.getModel();
		
		// Both entries start disabled, so the menu never keeps the state left by an earlier popup.
		receivedPositionPanel.confirmMenuItem.setEnabled(false);
		receivedPositionPanel.cancelMenuItem.setEnabled(false);

		String state = null;
		boolean enable = true;
		// Example: with states "C" then "H", the first row sets enable to false and the second
		// sets it back to true and breaks; with "C" and "C" it stays false. Every targeted row
		// needs a non-null TransferState string here.
		for (int i = 0; i < rows.length; i++) {
			Map map = model.getRow(receivedPositionPanel.myGTable.getRowController().toModelRow(rows[i]));
			state = (String)map.get("TransferState");			
			if( state.equals("H") ){
				enable=true;
				break;
				}
			enable = false;
		}
		if (enable) {
			receivedPositionPanel.confirmMenuItem.setEnabled(true);
			receivedPositionPanel.cancelMenuItem.setEnabled(true);
		}
		receivedPositionPanel.multipleSelectionPopupMenu.show(e.getComponent(), e.getX(), e.getY());
	}
}
