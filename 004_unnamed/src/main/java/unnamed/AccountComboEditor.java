/*
 * Supplies a table cell editor whose combo box is refilled with the sub-accounts that the data
 * store lists for the edited row's market, ABI code and account type, each time editing starts.
 * The value the editor returns is whatever the combo model has selected.
 */
package unnamed;

import java.awt.Component;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.ui.table.SubscriptionTableModel;

public class AccountComboEditor extends DefaultCellEditor {
	/**
	 * Field initializers run after super(new JComboBox()) returns, so getComponent() already
	 * yields that combo box and this cast finds its DefaultComboBoxModel.
	 */
	private DefaultComboBoxModel model = (DefaultComboBoxModel) ((JComboBox) getComponent()).getModel();

	public AccountComboEditor() {
		super(new JComboBox());
	}
	
	
	/**
	 *  @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(JTable, Object, boolean, int, int)
	 */
	public Component getTableCellEditorComponent(JTable table, Object value,boolean isSelected,int row,int column) {
		// The view row is mapped through the table's row info to a model row before the row map is
		// read, so a sorted or filtered view still reads the matching data.
		Map dataRow = ((SubscriptionTableModel)table.getModel()).getRowAt(((ModelTable)table).getRowInfo().getModelRow(row));
		// The current selection is captured before the model is cleared, because removeAllElements
		// also clears the selection.
		Object currValue = model.getSelectedItem();

		ClearingDataStore dataStorage = ClearingDataStore.getInstance();
		String mktId = (String) dataRow.get("MarketId");
		String abiCode = (String) dataRow.get("AbiCode");
		// An AccountType of "0" maps to "P"; any other value, null included, maps to "C".
		String accType = "0".equals((String) dataRow.get("AccountType")) ? "P" : "C";

		List<String> accounts = dataStorage.getSubAccounts(mktId, abiCode, accType);

		model.removeAllElements();

		for (Object el : accounts) {
			model.addElement( el );
		}

		// The earlier selection is put back only when the new list has entries; it is not checked
		// against those entries.
		if ( currValue != null && model.getSize() > 0 )
			model.setSelectedItem(currValue);

		return super.getTableCellEditorComponent(table,value,isSelected,row,column);
	}

	/**
	 *  @see javax.swing.CellEditor#getCellEditorValue()
	 */
	public Object getCellEditorValue() {
		return model.getSelectedItem();
	}
}
