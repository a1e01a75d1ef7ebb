/*
 * Opens the reject-transfer dialog for the rows selected in the received-positions table. Each
 * selected view row is mapped to its model row through the table's row controller and its row map
 * is collected. The dialog is kept on the panel in mulRejRecPosDialog: it is built on first use,
 * then reused, reloaded with the collected rows and shown over the tool frame.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class CancelPositionsListener implements ActionListener { 

	final ReceivedPositionsPanel receivedPositionPanel;	
	CancelPositionsListener(ReceivedPositionsPanel receivedPositionPanel){
	    this.receivedPositionPanel=receivedPositionPanel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// PREPARE rows
		
		int[] rows=receivedPositionPanel.myGTable.getSelectedRows();
		List selection = new ArrayList();
		for (int i = 0; i < rows.length; i++)
			{
			// addRowSelectionInterval re-adds a row that is already selected, so the selection
			// stays as it was.
			selection.add(i, new Integer(receivedPositionPanel.myGTable.getRowController().toModelRow(rows[i])));
			receivedPositionPanel.myGTable.addRowSelectionInterval(rows[i], rows[i]);
							
			}

		KeyedTableModel model = (KeyedTableModel)receivedPositionPanel.myGTable.getModel();
		
		List myList = new ArrayList();
		
		for (int i = 0; i < rows.length; i++){				
			// getRow takes a model index, so each view index goes through toModelRow first; with
			// the table sorted, view row 0 can be model row 5.
			Map map = model.getRow(receivedPositionPanel.myGTable.getRowController().toModelRow(rows[i])); 
			myList.add( map );			
		}
		
		// Built once per panel; later clicks reuse the same dialog and only reload its rows.
		if( null == receivedPositionPanel.mulRejRecPosDialog )
			receivedPositionPanel.mulRejRecPosDialog = new MultipleSelectionDialog6( 
					receivedPositionPanel.getToolFrame().getFrame(), ResourceBundleRegistry.getString(receivedPositionPanel.getToolFrame().getContext().getToolUnit().getToolId(),"REJECT_POISTION_TRANSFER"), true, receivedPositionPanel.getToolFrame().getContext() );
    	receivedPositionPanel.mulRejRecPosDialog.loadRows( myList );
    	receivedPositionPanel.mulRejRecPosDialog.setLocationRelativeTo(receivedPositionPanel.getToolFrame().getFrame());
    	receivedPositionPanel.mulRejRecPosDialog.setVisible(true);
	}
}
