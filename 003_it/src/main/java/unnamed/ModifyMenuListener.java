/*
 * Modify action for the table popup. It walks the owning SubAccountLinksPanel's selected rows the
 * same way the delete action does. It then asks the tool context for the sub-account parameters of
 * the last selected row's market, ABI code and account type. The modify menu item is passed along
 * as the component for that request.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

class ModifyMenuListener implements ActionListener {

	final SubAccountLinksPanel owner;

	ModifyMenuListener(SubAccountLinksPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int[] selrows = owner.myGTable.getSelectedRows();
		List selrows_bup = new ArrayList();
		for(int i=0; i<selrows.length; i++) {
			selrows_bup.add(i, Integer.valueOf(owner.myGTable.getRowController().toModelRow(selrows[i])));
			owner.myGTable.addRowSelectionInterval(selrows[i], selrows[i]);
		}
		
		KeyedTableModel tableModel = (KeyedTableModel) owner.myGTable.getModel();
	
		List filterTmp = new ArrayList();
		Map map = new HashMap();
		for(int i=0; i<selrows.length; i++) {
			// Going through toModelRow keeps the lookup on the right model row when the view is
			// sorted or filtered.
			map = tableModel.getRow(owner.myGTable.getRowController().toModelRow(selrows[i]));
			Map tmpMap = new HashMap();
			tmpMap.put("MarketId", map.get("MarketId"));
			tmpMap.put("AbiCode", map.get("AbiCode"));
			tmpMap.put("AccountType", map.get("AccountType"));
			tmpMap.put("SubAccount", map.get("SubAccount"));
			tmpMap.put("PositionType", "0");
			tmpMap.put("GrossPositionRectification", "1");
			tmpMap.put("PutCall", map.get("PutCall"));
			tmpMap.put("PutCall", map.get("PutCall"));
			filterTmp.add(tmpMap);
		}
		
		String selectedMarket = (String) map.get("MarketId"),
		selectedAccountType = (String) map.get("AccountType"),
		selectedAbiCode = (String) map.get("AbiCode"),
		selectedClientCode = (String) map.get("ClientCode");
	
		// The sub-account argument is an empty string. With no selection, the market, ABI code and
		// account type passed here are all null.
		owner.getToolFrame().getContext().inquireSubAccountParameters(selectedMarket, selectedAbiCode, selectedAccountType, "", (JComponent) owner.multipleModifyMenuItem);

	}

}
