package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

/**
 * 	Implements the listener for the search button.
 */
class SearchActionListener2 implements ActionListener {

	/** The filter panel. */
	final MarketSelectionPanel panel;

	/**
	 * 	Constructor.
	 */
	SearchActionListener2(MarketSelectionPanel p) {
		panel = p;
	}

	/**
	 * 	Applies the filtering search.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// A null market or ABI selection is stored as a null value in the map.
		Map filters = new HashMap(3);

		filters.put("marketId", panel.getMarketId());
		filters.put("member", (String)panel.abiCodeComboBox.getSelectedItem());
		filters.put("itmotm", (String)panel.itmotmComboBox.getSelectedItem());

		// The table is refreshed before the filters are applied, so the filters work on freshly
		// loaded data.
		panel.toolPanel.refreshTable();
		panel.toolPanel.applyFilters(filters);
	}
}
