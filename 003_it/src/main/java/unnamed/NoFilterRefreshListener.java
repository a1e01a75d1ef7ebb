/*
 * Refresh action for a NoFilterPanel: unless the tool's functionality level is 2, it enforces the
 * same 0 to 10 day window as the market listener. It then clears the table and calls applyFilters
 * with an empty map.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.gui.util.DateUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JOptionPane;

/**
 * Handles the refresh event of the enclosing NoFilterPanel.
 * 
 */
class NoFilterRefreshListener implements ActionListener {

    /**
     * A reference to the panel needing refreshing.
     */
    final NoFilterPanel panel;

    /**
     * Constructor.
     * @param refreshListener the enclosing identity
     */
    NoFilterRefreshListener(NoFilterPanel refreshListener) {
        panel = refreshListener;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        int datediff = DateUtil.daysBetween(panel.toolPanel.getDate(), ClearingConstants.today);
        // At level 2 any date is accepted and no error is shown.
        if (panel.toolPanel.getToolFrame().getContext().getToolFunctionalityLevel() != 2){
            if(datediff < 0 || datediff > 10){
                JOptionPane.showMessageDialog(panel.toolPanel.getToolFrame().getFrame(), 
                ResourceBundleRegistry.getString("MSG_WRONG_BUSINESS_DATE"), 
                ResourceBundleRegistry.getString("MSG_WRONG_BUSINESS_DATE_TITLE"), 
                JOptionPane.ERROR_MESSAGE);
                return;
            }
        }       
        // refreshTable is called directly instead of setActive, so the filter panel is not reset.
        panel.toolPanel.refreshTable();
        panel.toolPanel.applyFilters(new HashMap());
    }
}
