/*
 * Handles the modify action on the table's selected rows: it reads each selected row from the
 * keyed table model, builds a map of that row's key fields, and then opens a GiveUpDialog
 * prefilled from the row read last. The new dialog is stored in the panel's
 * modifyTakeUpParamDialog field, replacing any earlier one, and is centred over the tool frame
 * after that frame is disabled.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ModifyTakeUpListener implements ActionListener
{
	final TakeUpPanel panel;

	ModifyTakeUpListener( TakeUpPanel panel ) { this.panel = panel; }
	
	public void actionPerformed( ActionEvent event ) 
    {
		Map rowMap = new HashMap();
		
		// getSelectedRows returns view indices, so each one goes through the row controller's
		// toModelRow before the model is read.
		int[] rowIndices =  panel.myGTable.getSelectedRows();
		List rowIndicesTemp = new ArrayList();
		for ( int j = 0; j<rowIndices.length; j++)
		{
			rowIndicesTemp.add( j, this.panel.myGTable.getRowController().toModelRow(rowIndices[j]) );
			this.panel.myGTable.addRowSelectionInterval(rowIndices[j], rowIndices[j]);
		}
		KeyedTableModel mod = this.panel.myGTable.getModel();
	
		List modifierTakeUpConfigurations = new ArrayList();
		
		// Builds one map per selected row from its market, ABI code, account, sub-account,
		// put/call and open/close values, with PositionType fixed at "0" and
		// GrossPositionRectification at "1".
		for ( int i=0; i<rowIndices.length; i++)
		{
			rowMap = mod.getRow( this.panel.myGTable.getRowController().toModelRow(rowIndices[i]) );
		
			Map rowInformation = new HashMap();
			rowInformation.put("MarketId", rowMap.get("MarketId"));
			rowInformation.put("AbiCode", rowMap.get("AbiCode"));
			rowInformation.put("AccountType", rowMap.get("AccountType"));
			rowInformation.put("SubAccount", rowMap.get("SubAccount"));
			rowInformation.put("PositionType", "0");
			rowInformation.put("GrossPositionRectification", "1");
			rowInformation.put("PutCall", rowMap.get("PutCall"));
			rowInformation.put("OpenClose", rowMap.get("OpenClose"));
			
			modifierTakeUpConfigurations.add(rowInformation);
			
		}

		// rowMap still holds the row from the loop's final pass, so with rows 2 and 5 selected the
		// dialog is filled from row 5; with no selection it is the empty map, and every field
		// below is null.
		String rowMarketId = (String) rowMap.get("MarketId");
		String rowReceiverAbiCode = (String) rowMap.get("ReceiverAbiCode");
		String rowDeliverAbiCode = (String) rowMap.get("DeliverAbiCode");
		String rowAccountType = (String) rowMap.get("AccountType");
		String rowClientCode = (String) rowMap.get("ClientCode");
		String rowAdditionalInfo = (String) rowMap.get("AdditionalInfo");
		String rowOpenClose = (String) rowMap.get("OpenClose");
		String rowDescriptionCode = (String) rowMap.get("DescriptionCode");
		String rowActivationDate = (String) rowMap.get("ActivationDate");
		String rowInactivationDate = (String) rowMap.get("InactivationDate");
		String rowShareClientCode = (String) rowMap.get("ShareClientCode");
		
		// The eleven row values are followed by the owner frame, the localized
		// MODIFY_TAKE_UP_DIALOG_TITLE, the flag true and the tool context.
		panel.modifyTakeUpParamDialog = 
	           new GiveUpDialog( rowMarketId, 
	        		   			 rowReceiverAbiCode,
	        		   			 rowDeliverAbiCode,
	        		   			 rowAccountType, 
	        		   			 rowClientCode,
	        		   			 rowAdditionalInfo,
	        		   			 rowOpenClose,
	        		   			 rowDescriptionCode,
	        		   			 rowActivationDate,
	        		   			 rowInactivationDate,
	        		   			 rowShareClientCode,
	        		   			 	            
	 		   			 panel.getToolFrame().getFrame(),
	 		   			 ResourceBundleRegistry.getString( panel.getToolFrame().getContext().getToolUnit().getToolId(),"MODIFY_TAKE_UP_DIALOG_TITLE"),
	 		   			 true,
	 		   			 panel.getToolFrame().getContext() );

		// The tool frame is disabled before the dialog is positioned and shown.
		panel.getToolFrame().setEnabled(false);
		
		panel.modifyTakeUpParamDialog.setLocationRelativeTo( panel.getToolFrame().getFrame() );
		panel.modifyTakeUpParamDialog.setVisible( true );
	 	
    }
}
