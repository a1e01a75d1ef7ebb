/*
 * Handles the filter panel's refresh action. It first refreshes the tool panel's table, then turns
 * the three selections into a map with the keys member, accountType and marketId, and passes that
 * map to applyFilters.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import it.brilevik.gatemarket.util.Market;

/**
 * Questa classe rappresenta un listener associato al bottone search del search panel. 
 */
class SearchListener implements ActionListener
{
    final ReceiverFilterPanel panel;
    SearchListener(ReceiverFilterPanel receiverfilterpanel)
    {
        panel = receiverfilterpanel;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        panel.toolPanel.refreshTable();
        java.lang.String accountType = "";
        // A null or empty account type gives an empty filter. The localized HOUSE label maps to
        // "P" and any other choice to "C", the same codes SaveListener sends.
        if(panel.accTypeComboBox.getSelectedItem() != null)
        {
            if(panel.accTypeComboBox.getSelectedItem().equals(""))
                accountType = "";
            else
            if(panel.accTypeComboBox.getSelectedItem().equals(ResourceBundleRegistry.getString(panel.toolPanel.getToolFrame().getContext().getToolUnit().getToolId(), "HOUSE")))
                accountType = "P";
            else
                accountType = "C";
        } else
        {
            accountType = "";
        }
        java.lang.String member = (java.lang.String)panel.receiverAbiCodeComboBox.getSelectedItem();
        java.util.Map map = new HashMap(3);
        map.put("member", member);
        map.put("accountType", accountType);
        // A Market contributes its id; any other selection is stored as a string, null included.
        if( panel.marketIdComboBox.getSelectedItem() instanceof Market )
            map.put("marketId", ( ( Market )panel.marketIdComboBox.getSelectedItem() ).getId() );
        else
            map.put("marketId", ( String )panel.marketIdComboBox.getSelectedItem() );
        panel.toolPanel.applyFilters(map);
    }
}
