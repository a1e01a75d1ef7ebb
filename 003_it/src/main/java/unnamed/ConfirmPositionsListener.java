/*
 * Opens the confirm-transfer dialog for the selected received positions. Each selected row map is
 * read from the model by model index and given AccountType and OpenClose values of "0". Its
 * SubAccount entry is replaced by a combo-box model listing the sub-accounts for the row's market
 * and receiver code, with the row's current sub-account preselected. The dialog is cached on the
 * panel in mulRecPosDialog, built on first use, then reloaded with the prepared rows and shown
 * over the tool frame.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;

class ConfirmPositionsListener implements ActionListener { 
	final ReceivedPositionsPanel receivedPositionPanel;	
	ConfirmPositionsListener(ReceivedPositionsPanel receivedPositionPanel){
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
			selection.add(i, new Integer(receivedPositionPanel.myGTable.getRowController().toModelRow(rows[i])));		
			receivedPositionPanel.myGTable.addRowSelectionInterval(rows[i], rows[i]);
				
			}

		KeyedTableModel model = (KeyedTableModel)receivedPositionPanel.myGTable.getModel();
		
		List myList = new ArrayList();
		
		for (int i = 0; i < rows.length; i++){				
			Map map = model.getRow(receivedPositionPanel.myGTable.getRowController().toModelRow(rows[i])); 
			// newMap is the same object as map, not a copy, so every put below writes into the map
			// that getRow returned.
			Map newMap=map;
			newMap.put("AccountType", "0");
			newMap.put("OpenClose", "0");
			
			String marketId=(String)map.get("MarketId");
			// Puts back the value just read, so MarketId keeps the same value.
			newMap.put("MarketId",marketId);
			String abi=(String)map.get("ReceiverAbiCode");
									
			// The sub-account list depends on the row's MarketId and ReceiverAbiCode; the "C"
			// argument is passed to the data store lookup as it is.
			Collection sotto=ClearingDataStore.getInstance().getSubAccounts(marketId,abi,"C");		
			DefaultComboBoxModel subAccountModel = new DefaultComboBoxModel(sotto.toArray());
			Object val=map.get("SubAccount");												        
	        // DefaultComboBoxModel accepts a selected item even when it is not in its list, so the
	        // row's current SubAccount stays selected either way.
	        subAccountModel.setSelectedItem(val);					
			// After this put, SubAccount holds a combo-box model instead of the plain value it
			// held before.
			newMap.put("SubAccount", subAccountModel);		
			myList.add(newMap);	
		}
		
		if( null == receivedPositionPanel.mulRecPosDialog ){
			receivedPositionPanel.mulRecPosDialog = new PositionsTransferDialog( 
					receivedPositionPanel.getToolFrame().getFrame(), ResourceBundleRegistry.getString(receivedPositionPanel.getToolFrame().getContext().getToolUnit().getToolId(),"CONFIRM_POSITION_TRANSFER"), true, receivedPositionPanel.getToolFrame().getContext() );
		}
		
    	receivedPositionPanel.mulRecPosDialog.loadRows( myList );    	
    	receivedPositionPanel.mulRecPosDialog.setLocationRelativeTo(receivedPositionPanel.getToolFrame().getFrame());
    	receivedPositionPanel.mulRecPosDialog.setVisible(true);
	}
}
