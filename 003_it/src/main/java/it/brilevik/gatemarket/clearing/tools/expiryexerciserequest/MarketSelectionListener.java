/*
 * Responds to a market change in the filter panel by rebuilding the ABI code combo. It lists the
 * market's sorted series ids and, when the market's series id is "*ALL", puts an empty entry
 * first. The first item is then selected.
 */
package it.brilevik.gatemarket.clearing.tools.expiryexerciserequest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Vector;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.util.Market;
import unnamed.MarketEntry;

class MarketSelectionListener implements ActionListener {
	
	final ExpiryExerciseFilterPanel panel;

	/**
	 * Constructor.
	 */
	MarketSelectionListener(ExpiryExerciseFilterPanel aPanel) {
		panel = aPanel;
	}

	/**
	 * The action method for the market code selection event.
	 * 
	 * @param a
	 *          The action event.
	 */
	@Override
	public void actionPerformed(ActionEvent a) {
		// A String selection is skipped, so only Market objects lead to a lookup.
		if (panel.marketIdComboBox.getSelectedItem() instanceof String) {
			return;
		}
		String marketID = ((Market) panel.marketIdComboBox.getSelectedItem()).getId();
		Collection<MarketEntry> series = ClearingDataStore.getInstance().getSortedSeriesForMarket(marketID);
		Vector<String> vSeries = new Vector<String>();
		String s = ClearingDataStore.getInstance().getSeriesIdForMarket(marketID);
		if (s!= null) {
			// For a "*ALL" market the items become "", id1, id2 and so on, so the empty entry is
			// the first one selected.
			if (s.equals("*ALL")) {
				vSeries.add("");
			}	
		}
		for (MarketEntry p : series) {
			vSeries.add(p.getId());
		}
		panel.abiCodeComboModel.setItems(vSeries, false);
		panel.abiCodeComboBox.setModel(panel.abiCodeComboModel);
		// An empty list leaves the combo with no selection.
		if (panel.abiCodeComboBox.getItemCount() >= 1) {
			panel.abiCodeComboBox.setSelectedItem(panel.abiCodeComboBox.getItemAt(0));
		}
	}

}
