/*
 * Item listener for the editor combos. On a new selection it collects the product group, the
 * selected markets and the keys of product type and put/call, then asks the panel to refresh
 * expiry and strike options. Unlike ReloadingSelectionListener, it does not touch field
 * enablement.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.common;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import unnamed.TreeItem;

  /**
   * Classe listener per il loading dinamico degli item nei combobox
   */
  class SelectionListener implements ItemListener
  {
    final AbstractRiskLimitEditor panel;


    SelectionListener( AbstractRiskLimitEditor panel )
    {
      this.panel = panel;
    }

    public void itemStateChanged( final ItemEvent arg0 )
    {
      if (arg0.getStateChange() == ItemEvent.SELECTED )
      {
        final String productGroup = (String) panel.productGroup.getSelectedItem();
        final List products = panel.market.getSelectedValuesList();
        final String productType = ((TreeItem) panel.productType.getSelectedItem()).getKey();
        final String putCall = ((TreeItem) panel.putCall.getSelectedItem()).getKey();
        panel.refreshExpiryAndStrikes( products, productGroup, productType, putCall );
      }
    }
  }
