package unnamed;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Vector;
import it.brilevik.gatemarket.util.Market;

/**
 * 
 * aggiorna la comboBox degli ABI code in base al mercato selezionato
 */
class MarketSelectionListener6 implements ActionListener {

	/** The filter panel. */
	final MarketSelectionPanel panel;

	/**
	 * 
	 * Costruttore
	 */
	MarketSelectionListener6(MarketSelectionPanel p) {
		panel = p;
	}

	/**Inserisce gli id delle serie del mercato selezionato nella comboBox degli ABI code
	 *  
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// A String selection is skipped, leaving the ABI list untouched; only Market items are
		// used below.
		if(panel.marketIdComboBox.getSelectedItem() == null
				|| panel.marketIdComboBox.getSelectedItem() instanceof String)
			return;
		
		String marketId, serName;
		Collection sortedEntries;
		Vector vct = new Vector();
		// get selected marketId
		marketId = ((Market)panel.marketIdComboBox.getSelectedItem()).getId();
		sortedEntries = ClearingDataStore.getInstance().getSortedSeriesForMarket(marketId);
		serName = ClearingDataStore.getInstance().getSeriesIdForMarket(marketId);

		// "*ALL" adds an empty first entry, so selecting no particular ABI code is possible.
		if(serName!=null && serName.equals("*ALL")){
			vct.add("");
		}

		for (Object sortedEntry : sortedEntries) {
			MarketEntry pe = (MarketEntry) sortedEntry;
			vct.add(pe.getId());
		}
		panel.abiCodeComboModel.setItems(vct, false);
		panel.abiCodeComboBox.setModel(panel.abiCodeComboModel);
		// The first entry is selected so the filter always has an ABI value when the list is
		// non-empty.
		if(panel.abiCodeComboBox.getItemCount()>= 1){
			panel.abiCodeComboBox.setSelectedItem(panel.abiCodeComboBox.getItemAt(0));
		}

	}
}
