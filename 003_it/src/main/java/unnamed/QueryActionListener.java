/*
 * Runs the contract query when the filter's refresh control fires. It checks the panel's date
 * against the business day, builds a parameter map from the date and both combos, refreshes the
 * tool panel's table and applies the map as filters.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.gui.util.DateUtil;

class QueryActionListener implements ActionListener{
    final ContractFilterPanel panel;

    QueryActionListener(ContractFilterPanel panel) {
      this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {  
      //La richiesta viene presa solo se la differenza in giorni rispetto a today va da 0 a 10 (salvo utenti di tipo 2)
      Date dataSel = panel.toolPanel.getDate(); 
      String date = panel.dateFormat.format(dataSel);
     
      // Example: a difference of 11, or any negative one, shows the error dialog and stops, unless
      // the functionality level is 2, which skips the check.
      int difGiorni = DateUtil.daysBetween(dataSel, ClearingConstants.today);
      if (panel.toolPanel.getToolFrame().getContext().getToolFunctionalityLevel() != 2 && 
              (difGiorni <0 || difGiorni>10)) {
        JOptionPane.showMessageDialog(panel.toolPanel.getToolFrame().getFrame(), 
					ResourceBundleRegistry.getString("MSG_WRONG_BUSINESS_DATE"), 
					ResourceBundleRegistry.getString("MSG_WRONG_BUSINESS_DATE_TITLE"), JOptionPane.ERROR_MESSAGE);
        return;
      }
      // date is yyyyMMdd; marketId is null when no market is selected; member is the selected ABI
      // code, which can be the blank entry or null.
      Map params = new HashMap(3);
      params.put("date", date);
      params.put("marketId", panel.getMarketId());
      params.put("member", (String)panel.abiCodeComboBox.getSelectedItem());

      panel.toolPanel.refreshTable();
      panel.toolPanel.applyFilters(params);
    }

}
