/*
 * Turns the table's selected rows into editable entries for the bulk-modify dialog. For each
 * selected view row it fetches the model row, converts BDDepositType to a numeric code, and
 * replaces SubAccount with a combo-box model of the allowed sub-accounts. The prepared rows and
 * the full sub-account list go to the panel's dialog, which is created on first use, stored on the
 * panel and reused. The dialog is then placed relative to the tool frame and shown.
 */
package it.brilevik.gatemarket.clearing.tools.depositedguarantees;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;

import unnamed.ResourceBundleRegistry;

/*
 * Lo scopo di questa classe e' quello di gestire l'azione di clicking sul menuItem "DEPOSITED_GUARANTESS_MODIFYBULK_MENUITEM".
 * Quando l'utente clicca su "Modify bulk" nel menuPopup la funzione actionPerformed mostra la parte grafica per modificare le deroghe
 * prima che si possano popolare i dati nel metodo setEntries
 */
class ModifyBulkActionListener implements ActionListener {
	final DepositedGuaranteesPanel owner;
	
	ModifyBulkActionListener(DepositedGuaranteesPanel panel) {
		this.owner = panel;
	}

	
	public void actionPerformed(ActionEvent e) {
		// Selected view indices are converted through the row controller, so the right model rows
		// are read even when view order differs from model order.
		int selectedRows[]=owner.myGTable.getSelectedRows();
    	List<Integer> tempRowInts = new ArrayList<Integer>();
    	for (int i=0; i<selectedRows.length; i++){	
    		tempRowInts.add(i, owner.myGTable.getRowController().toModelRow(selectedRows[i]));
    		owner.myGTable.addRowSelectionInterval(selectedRows[i], selectedRows[i]);
    	}
    	
    		KeyedTableModel dataModel = 
		    		(KeyedTableModel)owner.myGTable.getModel();
    		List<Map<String, Object>> rows = new ArrayList<Map<String,Object>>();
    	
    		for (int i=0; i<selectedRows.length; i++){	
		        Map<String, Object> row = dataModel.getRow(owner.myGTable.getRowController().toModelRow(selectedRows[i]));
		        row.put(DepositColumnKeys.DEPOSIT_SERIAL_NUMBER,
		        		row.get(DepositColumnKeys.DEPOSIT_SERIAL_NUMBER));
		        String originalDepOC = (String)row.get(DepositColumnKeys.BD_DEPOSIT_TYPE);
		        // Code mapping: O becomes 0, F becomes 2, and any other value becomes 1. For
		        // example, a row with F gets 2 in both BDDepositType and its COPY key.
		        String depositType="1";
		        if (originalDepOC.equals("O")) {
		        	depositType="0";
		        }
		        else {
		        	if (originalDepOC.equals("F")) {
		        		depositType="2";
		        	}
		        }
		        row.put(DepositColumnKeys.BD_DEPOSIT_TYPE, depositType);
		        row.put(DepositColumnKeys.COPY_BD_DEPOSIT_TYPE, depositType);
		        
		        
		        String abiCode="02";
		        String depositCode=(String)row.get("AbiCode"); 
				String accountType=(String)row.get("AccountType");
				
				// The choices are the sub-accounts returned for the fixed code 02, the row's
				// AbiCode value and its AccountType. The row's current SubAccount is preselected
				// and is also kept under COPY_SUB_ACCOUNT before the column value is replaced by
				// the model.
				DefaultComboBoxModel subAccountModel = new DefaultComboBoxModel(
						ClearingDataStore.getInstance()
						.getSubAccounts(abiCode, depositCode,accountType).toArray());
				subAccountModel.setSelectedItem(row.get("SubAccount"));
				
		        row.put(DepositColumnKeys.COPY_SUB_ACCOUNT, row.get("SubAccount"));
		        row.put("SubAccount", subAccountModel);
		        
		        
		        rows.add(row);
    		}
		        
    		
    		if (owner.mulModifyBulkDepositDialog==null){
    			owner.mulModifyBulkDepositDialog = new ModifyBulkDepositDialog(
    					owner.getToolFrame().getFrame(), 
    					ResourceBundleRegistry.getString(owner.getToolFrame().getContext().getToolUnit().getToolId(),
    	    					"MULTIPLE_BULK_DEPOSIT_CHANGE_DIALOG_TITLE"), 
    					true, 
    					owner.getToolFrame().getContext());
    		}
    		// Unlike the per-row lists, the list passed here is fetched with only the 02 code and
    		// null for the other two arguments.
    		owner.mulModifyBulkDepositDialog.setEntries(rows,ClearingDataStore.getInstance()
    					.getSubAccounts("02", null, null));
    		owner.mulModifyBulkDepositDialog.setLocationRelativeTo(owner.getToolFrame().getFrame());
    		owner.mulModifyBulkDepositDialog.setVisible(true);
	}
	
}
