/*
 * Refreshes the editor's expiry date and strike price lists when a product group becomes selected,
 * passing the selected markets, the group label and the keys of the current product type and
 * put/call items to refreshExpiryAndStrikes; deselection events are ignored, so each change of
 * item triggers one refresh.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.common;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import unnamed.TreeItem;

class ProductGroupItemListener implements ItemListener {
    final AbstractRiskLimitEditor owner;

    ProductGroupItemListener(AbstractRiskLimitEditor owner) {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            String productGroup = (String) this.owner.productGroup.getSelectedItem();
            List selectedMarkets = this.owner.market.getSelectedValuesList();
            String productType = ((TreeItem) this.owner.productType.getSelectedItem()).getKey();
            String putCall = ((TreeItem) this.owner.putCall.getSelectedItem()).getKey();

            this.owner.refreshExpiryAndStrikes(selectedMarkets, productGroup, productType, putCall);
        }
    }
}
