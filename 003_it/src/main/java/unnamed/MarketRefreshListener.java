/*
 * Refresh action for a MarketFilterPanel: it checks the tool panel's date, then asks the tool
 * panel to reload with a market and date filter map.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.gui.util.DateUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * Handles the refresh event of the enclosing MarketFilterPanel.
 */
class MarketRefreshListener implements ActionListener {

    /**
     * A reference to the panel needing refreshing.
     */
    final MarketFilterPanel panel;

    /**
     * Constructor.
     * @param refreshListener the enclosing identity
     */
    MarketRefreshListener(MarketFilterPanel refreshListener) {
        panel = refreshListener;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        Date date = panel.toolPanel.getDate();
        int datediff = DateUtil.daysBetween(date, ClearingConstants.today);
        // The panel date is passed first and today second; a difference outside 0 to 10 shows an
        // error and stops, so 10 passes and 11 or -1 is rejected.
        if (datediff < 0 || datediff > 10){
            JOptionPane.showMessageDialog(panel.toolPanel.getFrame(),
                    ResourceBundleRegistry.getString("MSG_WRONG_BUSINESS_DATE"), 
                    ResourceBundleRegistry.getString("MSG_WRONG_BUSINESS_DATE_TITLE"), 
                    JOptionPane.ERROR_MESSAGE);
            return;
        }        
        String strDate = panel.dateFormat.format(date);
        // With false, setActive skips the filter reset and only refreshes the table, so the chosen
        // market is still selected when getMarketId is read below.
        panel.toolPanel.setActive(false);
        Map filters = new HashMap(2);
        filters.put("marketId", panel.getMarketId());
        filters.put("date", strDate);
        panel.toolPanel.applyFilters(filters);
    }
}
