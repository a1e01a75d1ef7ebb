/*
 * Edits a table cell with a combo box refilled each time editing starts. The choices are series
 * ids from ClearingDataStore for the row's market, or for every bonds market when the row has
 * none; a market where this ABI code can't trade series contributes the ABI code itself. The
 * edited value is the model's selection when editing stops.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.margin.RiskMarginsTool;

import java.awt.Component;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

public class MarketComboEditor extends DefaultCellEditor {
	private DefaultComboBoxModel model = (DefaultComboBoxModel) ((JComboBox) getComponent()).getModel();

	public MarketComboEditor() {
		super(new JComboBox());
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		GTable view = (GTable) table;

		int rowInModel = view.getRowController().toModelRow(row);
		Map table_row = ((KeyedTableModel) table.getModel()).getRow(rowInModel);
		
		Object oldItem = model.getSelectedItem();
		
		// popolo la Lista in base al Mercato della riga
		ClearingDataStore cds = ClearingDataStore.getInstance();
		// "MarketId" may be a String or a Market. Any other non-null type makes the cast
		// throw, and null gives no market id.
		Object marketIdObj = table_row.get("MarketId");
		String marketId = (marketIdObj instanceof String) ? (String) marketIdObj
				: (marketIdObj == null ? null : ((Market) marketIdObj).getId());
		String myAbiId = cds.getMyABICode();
		Set seriesCollection;
		// Without a market id, the sets of all bonds markets are merged; the HashSet keeps one
		// copy of an id found in several markets.
		if (marketId != null){
			seriesCollection = collectIds(
					cds, 
					marketId,
					myAbiId);
		} else {
			seriesCollection = 
				new HashSet();
			for (String bondsMarket: RiskMarginsTool.BONDS_MARKETS){
				seriesCollection.addAll(collectIds(
						cds, 
						bondsMarket,
						myAbiId));
			}
		}
		// Items go in HashSet iteration order, so the sorted order of the series is not kept in
		// the list.
		model.removeAllElements();
		for (String s  : (Set<String>)seriesCollection) {
			model.addElement(s);
		}
		// The previous selection is put back only when the new list has items; the cell's value
		// passed to super then takes precedence.
		if (oldItem != null && model.getSize() > 0) {
			model.setSelectedItem(oldItem);
		}
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}

	private Set collectIds(
			ClearingDataStore cds, 
			String marketId, 
			String myAbiId) {
		Set  ret;
		// If this ABI code can't trade series in the market, the set holds just that ABI code.
		if (cds.isSeriesTradableInMarket(myAbiId, marketId)) {
			Collection seriesCollection = ClearingDataStore.getInstance().getSortedSeriesForMarket(marketId);
			ret = new HashSet(seriesCollection.size());
			// The market's series collection must hold MarketEntry objects, or the loop throws
			// ClassCastException.
			for (MarketEntry p : (Collection<MarketEntry>)seriesCollection) {
				ret.add(p.getId());
			}
		} else {
			ret = new HashSet(1);
			ret.add(myAbiId);
		}
		return ret;
	}

	@Override
	public Object getCellEditorValue() {
		return model.getSelectedItem();
	}
}
