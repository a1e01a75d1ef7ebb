/*
 * Refreshes the lists that depend on the market combo each time it fires: the receiver models
 * through populateAbis, and the delivering-member combo with the ids of the market's sorted
 * series. It then selects the first entry of each list and enables insert only when both lists are
 * non-empty and the tool capability is not 1.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.util.Market;

class MarketSelectionListener implements ActionListener {
    final GiveUpEntryPanel panel;

    MarketSelectionListener(GiveUpEntryPanel aPanel) {
        panel = aPanel;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {

        // The selection must be a Market; a null selection throws here.
        String marketId = ((Market) panel.marketIdComboBox.getSelectedItem()).getId();
        panel.populateAbis(marketId);

        Collection seriesIds = ClearingDataStore.getInstance().getSortedSeriesForMarket(marketId);
        Vector seriesNo = new Vector();
        Iterator keysIterator = seriesIds.iterator();
        while (keysIterator.hasNext()) {
            MarketEntry anyMarketEntry = (MarketEntry) keysIterator.next();
            seriesNo.add(anyMarketEntry.getId());
        }

        // A fresh model replaces the old list on every market change.
        panel.deliverAbiComboBox.setModel(new DefaultComboBoxModel(seriesNo));

        // An empty delivering list disables insert and returns before the receiver combo is
        // checked.
        if (panel.deliverAbiComboBox.getItemCount() >= 1) {
            panel.deliverAbiComboBox.setSelectedItem(panel.deliverAbiComboBox.getItemAt(0));
        } else if (panel.deliverAbiComboBox.getItemCount() == 0) {
            panel.insertButton.setEnabled(false);
            return;
        }

        if (panel.abiComboBox.getItemCount() >= 1) {
            panel.abiComboBox.setSelectedItem(panel.abiComboBox.getItemAt(0));
            if (panel.tool.getToolCapability() != 1) {
                panel.insertButton.setEnabled(true);
            }
        } else if (panel.abiComboBox.getItemCount() == 0) {
            panel.insertButton.setEnabled(false);
        }

    }
}
