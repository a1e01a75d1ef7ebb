/*
 * Renders a market-member cell as a combo box that is refilled on every render. When the default
 * clearer clears the row's market, the combo holds the ids of that market's members in the order
 * the store returns them; otherwise it holds only the default clearer id. The cell value is
 * selected, or the first id when the value is null, and getCellValue reports the selection left by
 * the last render.
 */
package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.ui.table.CellValueSource;
import it.brilevik.gatemarket.gui.ui.table.SubscriptionTable;
import it.brilevik.gatemarket.gui.ui.table.SubscriptionTableModel;

public class MarketComboRenderer extends JComboBox implements CellValueSource {
	private Object selItem;

	@SuppressWarnings("unchecked")
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Map dataRow = ((SubscriptionTableModel) table.getModel()).getRowAt(((ModelTable)table).getRowInfo().getModelRow(row) );
		selItem = value;

		ClearingDataStore dataStorage = ClearingDataStore.getInstance();
		Object mktObj = dataRow.get("MarketId");
		// A String or null MarketId is used as it is, and a DescribedItem contributes its id; any
		// other type throws ClassCastException.
		String mktId = (mktObj == null || mktObj instanceof String) ? (String)mktObj : ((DescribedItem)mktObj).getId();
		String defClrId = dataStorage.getDefaultClearerId();

		List<String> members = null;

		// A null market id is passed to the store unchanged; there is no fallback to a set of
		// markets as in the editor.
		if (dataStorage.isClearerForMarket(defClrId, mktId)) {
			Collection<MarketMember> elements = ClearingDataStore.getInstance().getMarketMembers(mktId);
			// An ArrayList keeps the store's member order and any repeated ids.
			members = new ArrayList<String>(elements.size());

			for (MarketMember el : elements) {
				members.add(el.getId());
			}
		} else {
			members = new ArrayList<String>(1);
			members.add(defClrId);
		}

		DefaultComboBoxModel model = (DefaultComboBoxModel)this.getModel();
		model.removeAllElements();

		for (String el : members) {
			model.addElement(el);
		}

		// For a null value the first id is selected; an empty list leaves selItem null, because
		// getItemAt(0) returns null.
		if (selItem == null) {
			if (model.getSize() > 0) {
				setSelectedIndex(0);
			}
			
			selItem = getItemAt(0);
		} else {
			setSelectedItem(selItem);
		}

		return this;
	}

	@Override
	public Object getCellValue(Object obj, int modelRow, int modelCol, Object aValue,
			String field, SubscriptionTable sTable) {
		return getSelectedItem();
	}
	
	
}
