package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import java.awt.Component;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.ui.table.CellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

/**
 * Shared renderer combo that reloads the row's sub-accounts on every paint.
 */
public class AccountComboRenderer extends JComboBox implements CellRenderer {

	private Object selItem;

	public AccountComboRenderer() {
	}

	/**
	 * Ottiene il renderer per la cella specificata, popolando la lista con i
	 * sottoconti della riga
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		GTable view = (GTable) table;

		int rowInModel = view.getRowController().toModelRow(row);
		Map table_row = ((KeyedTableModel) table.getModel()).getRow(rowInModel);

		this.selItem = value;

		// popolo la Lista in base al Mercato
		ClearingDataStore s = ClearingDataStore.getInstance();
		String marketId = (String) table_row.get("MarketId");
		String abiCode = (String) table_row.get("AbiCode");
		// Same mapping as the editor: "0" maps to "P", anything else maps to "C".
		String accountType = "0".equals((String) table_row.get("AccountType")) ? "P"
				: "C";
		// The returned list must not be null, or the iteration below throws.
		List dataToAdd = s.getSubAccounts(marketId, abiCode, accountType);

		DefaultComboBoxModel cbModel = (DefaultComboBoxModel) getModel();

		cbModel.removeAllElements();
		for (Iterator iterator = dataToAdd.iterator(); iterator.hasNext();) {
			cbModel.addElement(iterator.next());
		}

		// recuperiamo eventuali valori selezionati
		if (this.selItem == null) {
			if (cbModel.getSize() > 0) {
				setSelectedIndex(0);
			}
			this.selItem = getItemAt(0);
		} else {
			setSelectedItem(this.selItem);
		}

		return this;
	}

	/**
	 * Restituisce la voce della cella: il suo valore o, senza valore, la prima voce della
	 * sua lista, come la mostra il disegno della cella.
	 * 
	 * @param value           Il valore originale
	 * @param row             La riga della cella
	 * @param col             La colonna della cella
	 * @param rowValue        La chiave della riga nel modello
	 * @param attribute       La chiave per recuperare il valore nel modello
	 * @param view            Il puntatore all'oggetto visuale
	 * @return                La voce selezionata
	 */
	@Override
	public Object getVisibleValue(Object value, 
						   int row, 
						   int col,
						   Object rowValue, 
						   String attribute, 
						   GTable view) {
		if (value != null) {
			return value;
		}
		Map table_row = ((KeyedTableModel) view.getModel()).getRow(rowValue);
		String accountType = "0".equals((String) table_row.get("AccountType")) ? "P"
				: "C";
		List dataToAdd = ClearingDataStore.getInstance().getSubAccounts((String) table_row.get("MarketId"),
				(String) table_row.get("AbiCode"), accountType);
		return dataToAdd.isEmpty() ? null : dataToAdd.get(0);
	}

}
