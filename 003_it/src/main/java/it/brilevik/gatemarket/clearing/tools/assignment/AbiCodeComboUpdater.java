/*
 * Refills the ABI code combo of an AssignmentSearchPanel when its market combo fires. It looks up
 * the selected Market's sorted series in ClearingDataStore and copies each entry id into the combo
 * model. The refresh button is enabled only when at least one item results.
 */
package it.brilevik.gatemarket.clearing.tools.assignment;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import it.brilevik.gatemarket.util.Market;
import unnamed.MarketEntry;

class AbiCodeComboUpdater implements ActionListener {
	final AssignmentSearchPanel panel;

	AbiCodeComboUpdater(AssignmentSearchPanel searchPanel) {
		this.panel = searchPanel;
	}

	public void actionPerformed(ActionEvent event) {
		// A String selection stands for the all-markets choice, so the ABI list is left as it is
		// instead of being cleared.
		if (panel.marketIdComboBox.getSelectedItem() instanceof String) {
			return; // caso di e' stato selezionato "ALL"
		}
		// The list is emptied before the market is read, so a null market still leaves the combo
		// empty.
		panel.abiCodeComboModel.getItems().clear();;
		panel.abiCodeComboModel.fireContentsChanged();

		Market market = (Market)panel.marketIdComboBox.getSelectedItem();
		if (market == null) { return; }
		String marketId = market.getId();
		Collection col = ClearingDataStore.getInstance().getSortedSeriesForMarket(marketId);
		Vector selectedEntriesVector = new Vector();
		String seriesId = ClearingDataStore.getInstance().getSeriesIdForMarket(marketId);

		// An *ALL series id puts a blank first item. For example, series A and B give "", A, B;
		// otherwise the items are just A, B.
		if (seriesId != null && seriesId.equals("*ALL")) {
			selectedEntriesVector.add("");
		}

		Iterator iter = col.iterator();

		while (iter.hasNext()) {
			MarketEntry entry = (MarketEntry)iter.next();
			selectedEntriesVector.add(entry.getId());
		}


		panel.abiCodeComboModel.setItems(selectedEntriesVector, false);
		panel.abiCodeComboBox.setModel(panel.abiCodeComboModel);
		// With items present, item 0 is preselected and refresh is enabled; with none, the
		// selection is cleared and refresh is disabled.
		if(panel.abiCodeComboBox.getItemCount() >=1 )
		{
			panel.abiCodeComboBox.setSelectedItem(panel.abiCodeComboBox.getItemAt(0));
			panel.refreshButton.setEnabled(true);
		}
		else
		{
			panel.abiCodeComboBox.setSelectedIndex(-1);
			panel.refreshButton.setEnabled(false);
		}
		
	}
}
