/*
 * Applies the filter bar when refresh is pressed. It asks the tool panel to refresh its table,
 * then maps the three combo selections into a map keyed member, accountType and marketId, and
 * passes that map to applyFilters.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import it.brilevik.gatemarket.util.Market;

class SearchActionListener implements ActionListener {

  final GiveUpFilterPanel2 panel;

  SearchActionListener(final GiveUpFilterPanel2 panel) {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(final ActionEvent event) {

    this.panel.toolPanel.refreshTable();
    String accType;
    // A null or blank account type becomes an empty string, HOUSE becomes P and any other label
    // becomes C.
    if (this.panel.accTypeComboBox.getSelectedItem() != null) {
       if (this.panel.accTypeComboBox.getSelectedItem().equals(""))
          accType = "";
       else if (this.panel.accTypeComboBox.getSelectedItem().equals(ResourceBundleRegistry.getString(this.panel.toolPanel.getToolFrame().getContext().getToolUnit().getToolId(), "HOUSE")))
          accType = "P";
       else
          accType = "C";
    }
    else
       accType = "";

    // The cast expects receiver items to be strings, as MarketSelectionListener4 fills the list
    // with entry ids.
    String receiverAbiCode = (String) this.panel.receiverAbiCodeComboBox.getSelectedItem();

    final Map filterFields = new HashMap(3);

    filterFields.put("member", receiverAbiCode);
    filterFields.put("accountType", accType);
    // Market items give their id; any other selection, including null, is stored as a String.
    if ( this.panel.marketIdComboBox.getSelectedItem() instanceof Market ) {
    filterFields.put("marketId", ((Market)
                                    this.panel.marketIdComboBox.getSelectedItem()).getId());
    }
    else {
      filterFields.put("marketId", (String) this.panel.marketIdComboBox.getSelectedItem());
    }
    this.panel.toolPanel.applyFilters(filterFields);
  }

}
