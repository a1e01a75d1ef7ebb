/*
 * Rebuilds the member-code combo when a market is chosen in the add panel, listing the ids of the
 * series that the clearing data store returns for that market, in the order it gives them.
 * Selecting the first entry fires the member-code listener, which starts the sub-account inquiry.
 * An empty list disables insert and clears the selection instead.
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

class MarketSelectionListener9 implements ActionListener {
    
    final SubAccountsPanel panel;
    
    MarketSelectionListener9(SubAccountsPanel  subaccountspanel) {
        panel = subaccountspanel;
    }

    @Override
    public void actionPerformed (ActionEvent evt) {
        String market = ((Market) panel.marketIdComboBox.getSelectedItem())
                .getId();
        Collection series = ClearingDataStore.getInstance()
                .getSortedSeriesForMarket(market);
        Vector abis = new Vector();
        Iterator iter = series.iterator();
        while (iter.hasNext()) {
            MarketEntry serie = (MarketEntry) iter.next();
            abis.add(serie.getId());
        }
        // Replacing the model drops every entry of the previously chosen market.
        panel.abiComboBox.setModel(new DefaultComboBoxModel(abis));

        if (panel.abiComboBox.getItemCount() >= 1) {
            panel.abiComboBox.setSelectedItem(panel.abiComboBox.getItemAt(0));

            int columns = panel.tool.getToolCapability();
            // A capability of 1 keeps insert disabled, as in the panel's init and in the
            // sub-account listener.
            if (columns != 1) {
                panel.insertButton.setEnabled(true);
            }
        } else {
            panel.insertButton.setEnabled(false);
            panel.abiComboBox.setSelectedItem(null);
        }
    }
}
