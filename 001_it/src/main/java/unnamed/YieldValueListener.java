package unnamed;

import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.ValueChangeListener;

/**
 * For the algorithms that take dividends either as a yield or as date and amount pairs, a typed
 * yield switches the pairs off and an emptied one switches them back on.
 */
class YieldValueListener implements ValueChangeListener {

    final SubscriptionParamsPanel panel;

    YieldValueListener(SubscriptionParamsPanel panel) {
        this.panel = panel;
    }

    public void onValueChanged(TPFormattedTextField field, String newViewVal, String newEngVal,
            String oldUnformattedValue, String oldFormattedValue) {
        if (!field.isEnabled() || !panel.isPriceDerivedType((String) panel.algorithm.getSelectedItem())) {
            return;
        }
        boolean noYield = newEngVal == null || newEngVal.length() == 0;
        if (panel.jTable_DateAmount.isEnabled() != noYield) {
            panel.jTable_DateAmount.setEnabled(noYield);
        }
    }
}
