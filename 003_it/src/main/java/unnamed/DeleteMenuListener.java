/*
 * Delete action for the table popup. It reads the selected rows of the owning
 * SubAccountLinksPanel, maps each view row to its model row, and builds a key map for each row.
 * The fields of the last row read fill a new SubAccountEditDialog. The dialog is stored on the
 * panel and shown after the tool frame is disabled.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DeleteMenuListener implements ActionListener {

	final SubAccountLinksPanel owner;

	DeleteMenuListener(SubAccountLinksPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int[] selrows = owner.myGTable.getSelectedRows();
		List selrows_bup = new ArrayList();
		for(int i=0; i<selrows.length; i++) {
			// toModelRow turns the view index into the model index, so a sorted or filtered table
			// still reads the intended row.
			selrows_bup.add(i, Integer.valueOf(owner.myGTable.getRowController().toModelRow(selrows[i])));
			owner.myGTable.addRowSelectionInterval(selrows[i], selrows[i]);
		}
		KeyedTableModel tableModel = (KeyedTableModel) owner.myGTable.getModel();
		
		List filterTmp = new ArrayList();
		Map map = new HashMap();
		for(int i=0; i<selrows.length; i++) {
			map = tableModel.getRow(owner.myGTable.getRowController().toModelRow(selrows[i]));
			Map tmpMap = new HashMap();
			tmpMap.put("MarketId", map.get("MarketId"));
			tmpMap.put("AbiCode", map.get("AbiCode"));
			tmpMap.put("AccountType", map.get("AccountType"));
			tmpMap.put("SubAccount", map.get("SubAccount"));
			// PositionType and GrossPositionRectification are fixed at "0" and "1" for every row
			// rather than copied from the table.
			tmpMap.put("PositionType", "0");
			tmpMap.put("GrossPositionRectification", "1");
			tmpMap.put("PutCall", map.get("PutCall"));
			tmpMap.put("PutCall", map.get("PutCall"));
			filterTmp.add(tmpMap);
		}
		
		// map is the last row read in the loop. If getSelectedRows returns view rows 2 then 5, the
		// dialog gets row 5's values. With no selection, map stays the empty HashMap and every
		// value below is null.
		String selectedMarket = (String) map.get("MarketId"),
		selectedAccountType = (String) map.get("AccountType"),
		selectedAbiCode = (String) map.get("AbiCode"),
		selectedClientCode = (String) map.get("ClientCode"),
		selectedSubAcc = (String) map.get("SubAccount");
	
        owner.deleteCustomerSubAccParamDialog = new SubAccountEditDialog(selectedMarket, selectedClientCode, selectedAccountType, selectedAbiCode, selectedSubAcc, owner.getToolFrame().getFrame(), ResourceBundleRegistry.getString(owner.getToolId(), "MULTIPLE_DELETE_DIALOG_TITLE"), true, owner.getToolFrame().getContext());
		owner.getToolFrame().setEnabled(false);
		owner.deleteCustomerSubAccParamDialog.setLocationRelativeTo(owner.getToolFrame().getFrame());
		owner.deleteCustomerSubAccParamDialog.setVisible(true);
	}

}
