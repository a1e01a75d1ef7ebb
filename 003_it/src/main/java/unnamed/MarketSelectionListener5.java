/*
 * Refills the ABI code combo of ContractFilterPanel whenever a market is selected. The id of the
 * chosen Market is used to ask ClearingDataStore for that market's sorted series. The series ids,
 * led by a blank entry when the market's series id is "*ALL", go into the panel's shared combo
 * model, and the first entry is selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.util.Market;

class MarketSelectionListener5 implements ActionListener {
    final ContractFilterPanel panel;
    
    MarketSelectionListener5(ContractFilterPanel panel) {
      this.panel = panel;
    }
  
    @Override
    public void actionPerformed(ActionEvent e) {
      // Returns without change when the selection is a String rather than a Market, and likewise
      // when nothing is selected.
      if (panel.marketIdComboBox.getSelectedItem() instanceof String) {
        return;
      }
      Market selectedMarket = (Market)panel.marketIdComboBox.getSelectedItem();
      if (selectedMarket == null) {
        return;
      }
      String selectedMarketId = selectedMarket.getId();
      Collection serieIds = ClearingDataStore.getInstance().getSortedSeriesForMarket(selectedMarketId);
      Vector abiCodes = new Vector();
      String marketId = ClearingDataStore.getInstance().getSeriesIdForMarket(selectedMarketId);
      // Example: with "*ALL" and series X and Y, the list is "", X, Y, and the blank entry becomes
      // the selected member.
      if (marketId != null && marketId.equals("*ALL")) {
        abiCodes.add("");
      }
      Iterator it = serieIds.iterator();
      while (it.hasNext()) {
        MarketEntry me = (MarketEntry)it.next();
        abiCodes.add(me.getId());
      }
      
      panel.abiCodeComboModel.setItems(abiCodes, false);
      panel.abiCodeComboBox.setModel(panel.abiCodeComboModel);
      // With no series and no "*ALL" the list is empty, nothing is selected, and the query's
      // member is null.
      if (panel.abiCodeComboBox.getItemCount()>=1) {
        panel.abiCodeComboBox.setSelectedItem(panel.abiCodeComboBox.getItemAt(0));
      }
    }
  }
