/*
 * Supplies a table cell editor whose combo box is refilled with member ids for the edited row's
 * market each time editing starts. When the data store reports series as tradable for the own ABI
 * code in that market, the ids come from the market's sorted series; otherwise the ABI code is the
 * only choice. A row with no market merges the ids of every market in
 * RiskMarginsTool.BONDS_MARKETS. The previous selection is carried across refills and is returned
 * as the editor value.
 */
package unnamed;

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
import it.brilevik.gatemarket.gui.ui.table.SubscriptionTableModel;

public class MarketComboEditor extends DefaultCellEditor {
	/**
	 * Field initializers run after the superclass constructor, so getComponent() already returns
	 * the JComboBox passed to super.
	 */
	private DefaultComboBoxModel model = (DefaultComboBoxModel)((JComboBox)getComponent()).getModel();
	
	public MarketComboEditor() {
		super(new JComboBox());
	}
	
	
	/**
	 *  @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(JTable, Object, boolean, int, int)
	 */
	@SuppressWarnings("unchecked")
	public Component getTableCellEditorComponent(JTable table,
			Object value,boolean isSelected,int row,int column) {
		
		Map dataRow = ((SubscriptionTableModel)table.getModel()).getRowAt(((ModelTable)table).getRowInfo().getModelRow(row));
		// Captured before the model is cleared, since removeAllElements drops the selection.
		Object currValue = model.getSelectedItem();
		{
			ClearingDataStore dataStorage = ClearingDataStore.getInstance();
			Object mktObj = dataRow.get("MarketId");  
			// MarketId may be a String id or a DescribedItem whose id is used; null stays null,
			// and any other type throws ClassCastException.
			String mktId = (mktObj instanceof String) ? (String)mktObj : (mktObj == null ? null : ((DescribedItem)mktObj).getId());
			String defClrId = dataStorage.getMyABICode();
			
			Set<String> members = null;
			
			if (mktId != null) {
				members = collectIds(dataStorage, mktId, defClrId);
			} else {
				// Merging into one set means an id found in several bond markets appears only
				// once.
				members = new HashSet<String>();
				
				for (String market : RiskMarginsTool.BONDS_MARKETS) {
					members.addAll(collectIds(dataStorage, market, defClrId));
				}
			}
			
			// HashSet iteration order is unspecified, so the combo's order does not follow the
			// store's sorted order.
			model.removeAllElements();
			
			for( String el : members ) {
				model.addElement( el );
			}
			
			// The earlier selection is restored only when the list is non-empty, and it is not
			// checked against the new ids.
			if ( currValue != null && model.getSize() > 0 )
				model.setSelectedItem(currValue);
		}
		return super.getTableCellEditorComponent(table,value,isSelected,row,column);
	}
	
	/**
	 * Returns the ids of the market's members, or only the default clearer id.
	 */
	private Set<String> collectIds(ClearingDataStore dataStorage, String mktId, String defClrId) {
		Set<String> members;
		
		// Whether series are tradable for this ABI code in the market decides between the full id
		// list and the single own id.
		if (dataStorage.isSeriesTradableInMarket(defClrId, mktId)) {
			Collection<MarketMember> elements = ClearingDataStore.getInstance().getSortedSeriesForMarket(mktId);
			// The set is sized to the number of series; repeated ids collapse into one entry.
			members = new HashSet<String>(elements.size());
			
			for (MarketMember el : elements) {
				members.add(el.getId());
			}
		} else {
			members = new HashSet<String>(1);
			members.add(defClrId);
		}
		
		return members;
	}
	
	/**
	 *  @see javax.swing.CellEditor#getCellEditorValue()
	 */
	public Object getCellEditorValue() {
		return model.getSelectedItem();
	}



}
