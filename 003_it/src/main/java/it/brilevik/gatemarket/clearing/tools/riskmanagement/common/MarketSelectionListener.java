/*
 * Reacts to changes in the editor's market selection: it first re-evaluates the confirm button,
 * then either empties the ABI code, product group, expiry and strike models when nothing is
 * selected, or reloads ABI codes and product groups for the selected markets.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.common;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class MarketSelectionListener implements ListSelectionListener {

    final AbstractRiskLimitEditor owner;

    MarketSelectionListener(AbstractRiskLimitEditor owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        this.owner.onFieldChanged();
        if (this.owner.market.isSelectionEmpty()) {
            this.owner.abiCodeComboModel.removeAllElements();
            this.owner.productGroupModel.removeAllElements();
            this.owner.expiryDateModel.removeAllElements();
            this.owner.strikePriceModel.removeAllElements();
        } 
        else {
            this.owner.loadMarketData(this.owner.market.getSelectedValuesList());
        }
    }
}
