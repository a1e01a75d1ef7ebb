/*
 * On a new selection, reads the product group, the selected markets and the product type and
 * put/call keys from the editor panel. It asks the panel to refresh expiry and strike options,
 * then passes the product type to setOptionFieldsEnabled.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.common;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import unnamed.TreeItem;

class ReloadingSelectionListener implements ItemListener
{
  final AbstractRiskLimitEditor panel;

  ReloadingSelectionListener( AbstractRiskLimitEditor panel)
  {
    this.panel = panel;
  }

  /**
   * Aggiorna combo box opzioni che dipendono da altre combo.
   * @param arg0 evento di selezione su una delle combo
   */
  public void itemStateChanged( final ItemEvent arg0 )
  {
    // Only SELECTED events act, so the DESELECTED event of the same combo change triggers no
    // second refresh.
    if (arg0.getStateChange() == ItemEvent.SELECTED)
    {
      final String productGroup = (String) panel.productGroup.getSelectedItem();
      final List products = panel.market.getSelectedValuesList();
      final String productType = ((TreeItem) panel.productType.getSelectedItem()).getKey();
      final String putCall = ((TreeItem) panel.putCall.getSelectedItem()).getKey();

      panel.refreshExpiryAndStrikes( products, productGroup, productType, putCall );
      panel.setOptionFieldsEnabled( productType );
    }
  }
}
