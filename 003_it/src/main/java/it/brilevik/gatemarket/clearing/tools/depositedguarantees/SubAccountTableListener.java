/*
 * Reacts to cell updates in the deposited guarantees table. A change to AccountType reloads that
 * row's sub account choices from ClearingDataStore and clears its selection. A change to
 * BDDepositType or SubAccount checks every row and enables the panel's OK button only when the
 * panel is not already submitted and no row still matches both its COPY SubAccount and COPY
 * BDDepositType values. Other columns and other event types are ignored.
 */
package it.brilevik.gatemarket.clearing.tools.depositedguarantees;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Listen for modification in the main table :
 * if a row had all the fields valorized then a ok apply command should be enabled
 */
class SubAccountTableListener implements TableModelListener {
	
	final DepositedGuaranteesPanel2 parent;
	
	SubAccountTableListener(DepositedGuaranteesPanel2 dgp){
		this.parent = dgp;
	}
	
	@Override
	public void tableChanged(TableModelEvent event) {
		// Only UPDATE events are handled; inserts and deletes, such as the rows added by
		// populateRows, pass through untouched.
		if (event.getType() == TableModelEvent.UPDATE){
			
			KeyedTableModel keyedTableModel = (KeyedTableModel) event.getSource();
			// The listener detaches itself while it works, so that its own setValueAt calls, such
			// as the "-1" written below, do not re-enter it; each return path adds it back.
			keyedTableModel.removeTableModelListener(this);
			
			String columnName = parent.myGTable.getModel().getColumnName(event.getColumn());
			
			boolean activateCommit = true;
			
			if (columnName == null || !(columnName.equals("BDDepositType") || columnName.equals("SubAccount") )){
				
				if (columnName == null || !(columnName.equals("AccountType") )){
				
					((KeyedTableModel) event.getSource()).addTableModelListener(this);
					
					return;
					
				}else{
					
					KeyedTableModel kt = (KeyedTableModel) event.getSource();
					
					Object key = kt.getRowKey(event.getFirstRow());
					
					String accountType = "C";
					
					// The AccountType cell holds "0" for account type C; any other value, null
					// included, selects P.
					if ("0".equals(kt.getValueAt(key, "AccountType"))){
						accountType = "C";
					}else{
						accountType = "P";
					}
					
					// The choices depend on the row's MarketId, ReceiverAbiCode and the account
					// type derived above.
					List subaccounts = ClearingDataStore.getInstance().getSubAccounts((String)kt.getValueAt(key, "MarketId"), (String)kt.getValueAt(key, "ReceiverAbiCode"), accountType);
					
					try {
						
						// Resets the cell to the index string "-1", meaning no sub account, before
						// the choices change.
						kt.setValueAt("-1", key, "SubAccount");
						
					} catch (TableException e) {
						
						e.printStackTrace();
						
					}

					// The row's model from comboMap is emptied and refilled in place, so its
					// existing renderer sees the new list; bindSubAccount then installs a fresh
					// editor with nothing selected.
					DefaultComboBoxModel cbModel = ((DefaultComboBoxModel)parent.comboMap.get(key));
					cbModel.removeAllElements();
					
					Iterator it = subaccounts.iterator();
					while (it.hasNext()){
						cbModel.addElement(it.next());
					}
					
					parent.bindSubAccount(key, cbModel, -1);
					
					((KeyedTableModel) event.getSource()).addTableModelListener(this);
					
					return;
				}
			}

			/*
			 * the commit stays disabled if any row still has its original sub account and allocation type
			 */
			KeyedTableModel kt = (KeyedTableModel) event.getSource();
			
			// One row whose sub account and allocation type both equal their COPY values keeps OK
			// disabled. With zero rows the loop does nothing and OK is enabled.
			if (parent.alreadySubmitted){
				
				activateCommit = false;
				
			}else{
			
				for (int r = 0; r < kt.getRowCount(); r++){
					
					// The SubAccount cell may hold the combo model itself or an index string
					// written by populateRows or by the reset above, so both forms are handled.
					if (kt.getValueAt(parent.myGTable.getRowController().convertRowViewToRowKey(r), "SubAccount") instanceof DefaultComboBoxModel){
						
						// Cerco la combo della riga specifica
						DefaultComboBoxModel dm = (DefaultComboBoxModel) kt.getValueAt(parent.myGTable.getRowController().convertRowViewToRowKey(r), "SubAccount");
						
						
						if (kt.getValueAt(parent.myGTable.getRowController().convertRowViewToRowKey(r), "COPY SubAccount").equals(dm.getSelectedItem())  
								&& kt.getValueAt(parent.myGTable.getRowController().convertRowViewToRowKey(r), "COPY BDDepositType").equals(kt.getValueAt( parent.myGTable.getRowController().convertRowViewToRowKey(r), "BDDepositType"))){
							
							activateCommit = false;
							
						}
						
					}else{
						
						// For index "-1", DefaultComboBoxModel.getElementAt returns null, so the
						// comparison fails and a row whose choices were just reloaded counts as
						// changed.
						int selectedIndext = Integer.parseInt((String)kt.getValueAt(parent.myGTable.getRowController().convertRowViewToRowKey(r), "SubAccount"));
						
						// Cerco la combo della riga specifica
						DefaultComboBoxModel dm = (DefaultComboBoxModel) parent.comboMap.get(parent.myGTable.getRowController().convertRowViewToRowKey(r));
						
						
						if (kt.getValueAt(parent.myGTable.getRowController().convertRowViewToRowKey(r), "COPY SubAccount").equals(dm.getElementAt(selectedIndext))  
								&& kt.getValueAt(parent.myGTable.getRowController().convertRowViewToRowKey(r), "COPY BDDepositType").equals(kt.getValueAt( parent.myGTable.getRowController().convertRowViewToRowKey(r), "BDDepositType"))){
							
							activateCommit = false;
							
						}
						
					}
					
				}
				
			}
			
			if (activateCommit){
				
				parent.okButton.setEnabled(true);
				
			}else{
				
				parent.okButton.setEnabled(false);
				
			}
			
			((KeyedTableModel) event.getSource()).addTableModelListener(this);
			
			return;
	    	
	    }
		
	}

}
