/*
 * Opens the modify dialog for the selected give-out rows.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ModifyActionListener implements ActionListener  {
	final GiveOutPanel panel;

	ModifyActionListener(GiveOutPanel panel) {
		this.panel = panel;
	}

	/**
	 * Reads each selected view row through the row controller's toModelRow, because sorting can
	 * make view and model indexes differ. A per-row entry map is collected for each selection. The
	 * dialog fields come from the last selected row only, and with nothing selected every field is
	 * null, because row stays the empty initial map. Before the dialog is shown, the tool frame is
	 * disabled.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		int[] selectedRows = this.panel.myGTable.getSelectedRows();
		@SuppressWarnings("rawtypes")
		List rowIndexes = new ArrayList();
		for (int i = 0; i < selectedRows.length; i++) {
			rowIndexes.add(i, Integer.valueOf(this.panel.myGTable.getRowController().toModelRow(selectedRows[i])));
			this.panel.myGTable.addRowSelectionInterval(selectedRows[i], selectedRows[i]);
		}

		KeyedTableModel tableModel = this.panel.myGTable.getModel();
		@SuppressWarnings("unchecked")
		List<Map<Object, Object>> entryMaps = new ArrayList();
		Map<Object, Object> row = new HashMap();
		for (int i = 0; i < selectedRows.length; i++) {
			row = tableModel.getRow(this.panel.myGTable.getRowController().toModelRow(selectedRows[i]));
			// Each entry copies the key columns of one selected model row into a new map.
			Map entries = new HashMap();
			entries.put("MarketId", row.get("MarketId"));
			entries.put("DeliverAbiCode", row.get("DeliverAbiCode"));
			entries.put("AccountType", row.get("AccountType"));
			entries.put("ClientCode", row.get("ClientCode"));
			entries.put("ReceiverAbiCode", "ReceiverAbiCode");
			entries.put("RectifyPosition", "1");
			entries.put("DescriptionCode", row.get("DescriptionCode"));
			entryMaps.add(entries);
		}
		String marketId = (String) row.get("MarketId");
		String deliverAbiCode = (String) row.get("DeliverAbiCode");
		String accountType = (String) row.get("AccountType");
		String clientCode = (String) row.get("ClientCode");
		String receiverAbiCode = (String) row.get("ReceiverAbiCode");
		String rectifyPosition = (String) row.get("RectifyPosition");
		String descriptionCode = (String) row.get("DescriptionCode");
		String activationDate = (String) row.get("ActivationDate");
		String inactivationDate = (String) row.get("InactivationDate");
		String shareClientCode = (String) row.get("ShareClientCode");
		this.panel.modifyGiveOutParamDialog = new GiveUpEntryDialog(marketId, deliverAbiCode, accountType,
				clientCode, receiverAbiCode, rectifyPosition, descriptionCode, activationDate, inactivationDate,
				shareClientCode, this.panel.getToolFrame().getFrame(),
				ResourceBundleRegistry.getString(this.panel.getToolFrame().getContext().getToolUnit().getToolId(), "MODIFY_GIVE_OUT_DIALOG_TITLE"),true,
				this.panel.getToolFrame().getContext());
		this.panel.getToolFrame().setEnabled(false);
		this.panel.modifyGiveOutParamDialog.setLocationRelativeTo(this.panel.getToolFrame().getFrame());
		this.panel.modifyGiveOutParamDialog.setVisible(true);
	}
}
