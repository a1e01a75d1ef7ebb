/*
 * Reacts to a market choice in the filter panel by refilling the deliver member combo with that
 * market's series ids and setting the refresh button to match. With no market selected it disables
 * refresh and returns, leaving the member list as it was.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import it.brilevik.gatemarket.util.Market;

class MarketSelectionListener2 implements ActionListener
{
    final GiveUpFilterPanel panel;

    MarketSelectionListener2(GiveUpFilterPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        if (panel.marketIdComboBox.getSelectedItem() != null)
            panel.refreshButton.setEnabled(true);
        else
        {
            panel.refreshButton.setEnabled(false);
            return;
        }

        // A Market is selected at this point; a null selection has returned above.
        String marketId = ((Market) panel.marketIdComboBox.getSelectedItem()).getId();
        Collection abis = ClearingDataStore.getInstance().getSortedSeriesForMarket(marketId);
        Vector abiCodes = new Vector();
        String abiWildCard = ClearingDataStore.getInstance().getSeriesIdForMarket(marketId);

        // When the data store's series id for the market is "*ALL", an empty entry goes first,
        // ahead of the ids, so a blank member can be chosen and reaches the criteria as "".
        if (abiWildCard != null && abiWildCard.equals("*ALL"))
        {
            abiCodes.add("");
        }

        for (Iterator i = abis.iterator(); i.hasNext();)
        {
            // Each element is cast to MarketEntry, and only its id is listed.
            String abiCode = ((MarketEntry) i.next()).getId();
            abiCodes.add(abiCode);
        }

        panel.abiCodeComboBox.setModel(new DefaultComboBoxModel(abiCodes));

        // With at least one entry the first is selected, which in the "*ALL" case is the blank
        // one; an empty list disables refresh.
        if (panel.abiCodeComboBox.getItemCount() >= 1)
        {
            panel.abiCodeComboBox.setSelectedItem(panel.abiCodeComboBox.getItemAt(0));
            panel.refreshButton.setEnabled(true);
        }
        else if (panel.abiCodeComboBox.getItemCount() == 0)
        {
            panel.refreshButton.setEnabled(false);
        }
    }
}
