package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.util.Market;

/**
 * Reloads the deliver and receiver member lists whenever the market selection changes, and enables
 * or disables insert to match.
 */
class MarketSelectionListener3 implements ActionListener {

	final GiveUpInputPanel panel;

	MarketSelectionListener3(GiveUpInputPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Casts to Market without a check, so an empty selection (index -1) gets a null item and
		// fails on getId().
		Market market = (Market) panel.marketIdComboBox.getSelectedItem();
		String selectedMarketId = market.getId();
		// load all abi beloning to selected market
		panel.loadAbisForMarket(selectedMarketId);

		// load receiver abis for selected market
		Collection receiverAbis = ClearingDataStore.getInstance().getSortedSeriesForMarket(selectedMarketId);
		// The receiver combo holds only entry ids as Strings, which the insert listener reads back
		// as a String.
		Vector abisVector = new Vector();
		Iterator iter = receiverAbis.iterator();
		while (iter.hasNext()) {
			MarketEntry entry = (MarketEntry) iter.next();
			abisVector.add(entry.getId());
		}
		panel.receiverAbiComboBox.setModel(new DefaultComboBoxModel(abisVector));

		// select first item in deliver abi
		// if deliver abi list is empty disable the insert button
		if (panel.abiComboBox.getItemCount() >= 1) {
			panel.abiComboBox.setSelectedItem(panel.abiComboBox.getItemAt(0));
			if (panel.tool.getToolCapability() != 1)
				panel.insertButton.setEnabled(true);
		} else if (panel.abiComboBox.getItemCount() == 0)
			panel.insertButton.setEnabled(false);

		// select first item in receiveer abi
		// if receiveer abi list is empty disable the insert button
		if (panel.receiverAbiComboBox.getItemCount() >= 1) {
			panel.receiverAbiComboBox.setSelectedItem(panel.receiverAbiComboBox.getItemAt(0));
			if (panel.tool.getToolCapability() != 1 && panel.abiComboBox.getItemCount() >= 1)
				panel.insertButton.setEnabled(true);
		} else if (panel.receiverAbiComboBox.getItemCount() == 0)
			panel.insertButton.setEnabled(false);
	}
}
