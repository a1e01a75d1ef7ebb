/*
 * Edits a table cell with a combo box refilled, each time editing starts, with the sub-accounts
 * ClearingDataStore gives for the row's market, ABI code and account type.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import java.awt.Component;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

public class AccountComboEditor extends DefaultCellEditor {
	/**
	 * Runs after super(new JComboBox()) returns, so getComponent() already gives that combo box
	 * and this is its model.
	 */
	private DefaultComboBoxModel model = (DefaultComboBoxModel) ((JComboBox) getComponent()).getModel();

	public AccountComboEditor() {
		super(new JComboBox());
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		GTable view = (GTable) table;

		int rowInModel = view.getRowController().toModelRow(row);
		Map table_row = ((KeyedTableModel) table.getModel()).getRow(rowInModel);
		
		// Read before removeAllElements, which clears the selection.
		Object oldItem = model.getSelectedItem();
		
		// popolo la Lista in base al Mercato della riga
		ClearingDataStore s = ClearingDataStore.getInstance();
		String marketId = (String) table_row.get("MarketId");
		String abiCode = (String) table_row.get("AbiCode");
		// AccountType "0" asks for type "P"; any other value, null included, asks for "C".
		String accountType = "0".equals((String) table_row.get("AccountType")) ? "P"
				: "C";
		List dataToAdd = s.getSubAccounts(marketId, abiCode, accountType);

		model.removeAllElements();
		for (Iterator iterator = dataToAdd.iterator(); iterator.hasNext();) {
			model.addElement(iterator.next());
		}
		if (oldItem != null && model.getSize() > 0) {
			model.setSelectedItem(oldItem);
		}
		// DefaultCellEditor then selects the cell's own value in the combo, after the restored
		// selection.
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}

	@Override
	public Object getCellEditorValue() {
		return model.getSelectedItem();
	}
}
