/*
 * Builds a filter panel with a member-code combo box and turns its selection into a table filter.
 * populateAbiCodes walks every enabled market, gathers the ids of its sorted series entries into
 * one set, adds an empty entry when the market's series id is "*ALL", then sorts the set and
 * selects its first item. initComponents creates the label and combo and fills it, reset clears
 * and refills it, and the refresh listener reads the combo when fired.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;

import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import it.brilevik.gatemarket.util.Market;

public class AbiCodeFilterPanel extends FilterPanel
{

    public AbiCodeFilterPanel(SubAccountChangePanel subaccountchangepanel)
    {
        super(subaccountchangepanel);
    }

    private void populateAbiCodes()
    {
        // A set keeps each code once, even when several markets list the same entry.
        Set set = new HashSet();
        Iterator iterator = ClearingDataStore.getInstance().getEnabledProducts().iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            Market market = (Market)iterator.next();
            String marketId = market.getId();
            Collection collection = ClearingDataStore.getInstance().getSortedSeriesForMarket(marketId);
            String seriesId = ClearingDataStore.getInstance().getSeriesIdForMarket(marketId);
            // "*ALL" markets also offer an empty member entry
            if(seriesId != null && "*ALL".equals(seriesId))
                set.add("");
            Iterator iterator1 = collection.iterator();
            while(iterator1.hasNext()) 
            {
                MarketEntry marketentry = (MarketEntry)iterator1.next();
                set.add(marketentry.getId());
            }
        } while(true);
        // Codes are sorted by natural order, so an empty entry, when present, comes first and
        // becomes the default selection.
        LinkedList linkedlist = new LinkedList(set);
        Collections.sort(linkedlist);
        abiCodeComboBox.setModel(new DefaultComboBoxModel(linkedlist.toArray()));
        // With no enabled products the combo stays empty and nothing is selected.
        if(abiCodeComboBox.getItemCount() >= 1)
            abiCodeComboBox.setSelectedItem(abiCodeComboBox.getItemAt(0));
    }

    @Override
    public void reset()
    {
        abiCodeComboBox.removeAllItems();
        // Refilling reads the enabled products again, so markets enabled or disabled since the
        // last fill are reflected.
        populateAbiCodes();
    }

    @Override
    public String getMarketId()
    {
        // No single market applies, since the list spans all enabled markets.
        return null;
    }

    @Override
    protected ActionListener createRefreshListener()
    {
        return new SearchActionListener3(this);
    }

    @Override
    protected void initComponents()
    {
        abiCodeLabel = new JLabel(ResourceBundleRegistry.getString(toolPanel.getToolFrame().getContext().getToolUnit().getToolId(), "MEMBER"));
        abiCodeComboBox = new JComboBox();
        populateAbiCodes();
        add(abiCodeLabel);
        add(abiCodeComboBox);
    }

    @Override
    protected void onEnabledChanged(boolean enabled)
    {
        abiCodeComboBox.setEnabled(enabled);
    }

    private JLabel abiCodeLabel;
    /**
     * Package-visible so SearchActionListener3 can read the selected code.
     */
    JComboBox abiCodeComboBox;
}
