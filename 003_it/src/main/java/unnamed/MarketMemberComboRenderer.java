package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.gui.ui.table.CellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

/**
 * Renderer combo that rebuilds its list from the row's market on every paint. One instance is
 * shared by all cells.
 */
public class MarketMemberComboRenderer extends JComboBox implements CellRenderer {

	private Object selItem;

	public MarketMemberComboRenderer() {
	}

	/**
	 * Ottiene il renderer per la cella specificata, popolando la lista in base
	 * al mercato della riga
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		GTable view = (GTable) table;

		int rowInModel = view.getRowController().toModelRow(row);
		Map table_row = ((KeyedTableModel) table.getModel()).getRow(rowInModel);

		// The cell value is kept so getValue returns the item last selected for it.
		this.selItem = value;

		// popolo la Lista in base al Mercato
		ClearingDataStore cds = ClearingDataStore.getInstance();
		Object marketIdObj = table_row.get("MarketId");
		// The market id is resolved as in MarketComboEditor, except that a null id is passed on
		// here rather than replaced by bonds markets.
		String marketId = (marketIdObj instanceof String || marketIdObj == null) ? (String) marketIdObj
				: ((Market) marketIdObj).getId();
		String myAbiId = cds.getMyABICode();
		List dataToAdd;
		if (cds.isSeriesTradableInMarket(myAbiId, marketId)) {
			// The list keeps the data store's sorted order, unlike the editor's set.
			Collection seriesCollection = ClearingDataStore.getInstance().getSortedSeriesForMarket(marketId);
			dataToAdd = new ArrayList(seriesCollection.size());
			for (MarketEntry p : (Collection<MarketEntry>)seriesCollection) {
				dataToAdd.add(p.getId());
			}
		} else {
			dataToAdd = new ArrayList(1);
			dataToAdd.add(myAbiId);
		}

		DefaultComboBoxModel cbModel = (DefaultComboBoxModel) getModel();

		cbModel.removeAllElements();
		for (String s : (List<String>)dataToAdd) {
			cbModel.addElement(s);
		}

		// recuperiamo eventuali valori selezionati
		if (this.selItem == null) {
			if (cbModel.getSize() > 0) {
				setSelectedIndex(0);
			}
			this.selItem = getItemAt(0);
		} else {
			// If the value is not in the list, JComboBox keeps the previous selection unchanged.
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
		ClearingDataStore cds = ClearingDataStore.getInstance();
		Object marketIdObj = ((KeyedTableModel) view.getModel()).getRow(rowValue).get("MarketId");
		String marketId = (marketIdObj instanceof String || marketIdObj == null) ? (String) marketIdObj
				: ((Market) marketIdObj).getId();
		String myAbiId = cds.getMyABICode();
		if (cds.isSeriesTradableInMarket(myAbiId, marketId)) {
			Collection seriesCollection = cds.getSortedSeriesForMarket(marketId);
			return seriesCollection.isEmpty() ? null
					: ((MarketEntry) seriesCollection.iterator().next()).getId();
		}
		return myAbiId;
	}

}
