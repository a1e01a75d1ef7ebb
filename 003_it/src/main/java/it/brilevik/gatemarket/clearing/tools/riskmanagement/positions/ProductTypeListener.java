/*
 * On every item event, deselect or select, reads the dialog's current product type key and passes
 * it to setOptionFieldsEnabled, toggling the netting combo.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.positions;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import unnamed.TreeItem;

class ProductTypeListener implements ItemListener {

    final PositionActionDialog dialog;

    ProductTypeListener(PositionActionDialog positionActionDialog) {
        this.dialog = positionActionDialog;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        String productTypeKey = ((TreeItem) this.dialog.productType.getSelectedItem()).getKey();
        this.dialog.setOptionFieldsEnabled(productTypeKey);
    }
}
