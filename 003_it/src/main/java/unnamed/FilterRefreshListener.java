/*
 * Turns the filter panel's current selections into a criteria map and hands it to the tool panel
 * when refresh is pressed. The account type label is mapped back to a one-letter code, the deliver
 * member is passed as selected, and the market is reduced to its id.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import it.brilevik.gatemarket.util.Market;

class FilterRefreshListener implements ActionListener
{
    final GiveUpFilterPanel panel;

    FilterRefreshListener(GiveUpFilterPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        panel.toolPanel.refreshTable();
        String accountType = null;

        if (panel.accTypeComboBox.getSelectedItem() != null)
        {
            // An empty or null selection gives "", the localized HOUSE label gives "P", and any
            // other label, which in this combo is CLIENT, gives "C".
            if (panel.accTypeComboBox.getSelectedItem().equals(""))
            {
                accountType = "";
            }
            else if (panel.accTypeComboBox.getSelectedItem().equals(ResourceBundleRegistry.getString(panel.toolPanel.getToolFrame().getContext().getToolUnit().getToolId(), "HOUSE")))
            {
                accountType = "P";
            }
            else
            {
                accountType = "C";
            }
        }
        else
	{
            accountType = "";
        }

        String deliverAbiCode = (String) panel.abiCodeComboBox.getSelectedItem();
        Map criteria = new HashMap(3);
        criteria.put("member", deliverAbiCode);
        criteria.put("accountType", accountType);

        // The selection may be a Market or a plain String; either way only an id string goes into
        // the map.
        if (panel.marketIdComboBox.getSelectedItem() instanceof Market)
            criteria.put("marketId",((Market)panel.marketIdComboBox.getSelectedItem()).getId());
        else
            criteria.put("marketId",(String)panel.marketIdComboBox.getSelectedItem());

        panel.toolPanel.applyFilters(criteria);
    }
}
