/*
 * Renders an account cell as a combo box that is refilled on every render with the accounts the
 * data store returns for the row's market, ABI code and account type. It then selects the cell
 * value, or the first account when the value is null. As a CellValueSource it reports the combo's
 * current selection, so the reported value is whatever the last render selected.
 */
package unnamed;

import java.awt.Component;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.ui.table.CellValueSource;
import it.brilevik.gatemarket.gui.ui.table.SubscriptionTable;
import it.brilevik.gatemarket.gui.ui.table.SubscriptionTableModel;

public class AccountComboRenderer extends JComboBox implements CellValueSource {
	/**
	 * Holds the value of the cell rendered last, or the first account when that value was null.
	 */
	private Object selItem;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Map dataRow = ((SubscriptionTableModel) table.getModel()).getRowAt(((ModelTable) table).getRowInfo().getModelRow(row));
		selItem = value;

		ClearingDataStore dataStorage = ClearingDataStore.getInstance();
		String mktId = (String) dataRow.get("MarketId");
		String abiCode = (String) dataRow.get("AbiCode");
		// The same mapping as in the editor: "0" gives "P", and anything else gives "C".
		String accType = "0".equals((String) dataRow.get("AccountType")) ? "P" : "C";

		List<String> accounts = dataStorage.getAccounts(mktId, abiCode, accType);

		DefaultComboBoxModel model = (DefaultComboBoxModel)this.getModel();
		model.removeAllElements();

		for (Object el : accounts)
			model.addElement(el);

		// For a null value the first account is selected; with an empty list getItemAt(0) returns
		// null, so selItem stays null.
		if (selItem == null) {
			if (model.getSize() > 0)
				setSelectedIndex(0);

			selItem = getItemAt(0);
		} else {
			setSelectedItem(selItem);
		}

		return this;
	}

	@Override
	public Object getCellValue(Object obj, int modelRow, int modelCol, Object aValue, String field, SubscriptionTable sTable) {
		// The arguments are ignored; the result is the selection left by the last render.
		return getSelectedItem();
	}
}
