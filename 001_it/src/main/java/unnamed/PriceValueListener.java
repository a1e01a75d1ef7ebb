package unnamed;

import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.ValueChangeListener;

/**
 * Shows each new price in the order entry panel's order detail, then takes the price tick of the
 * instrument's tick level that the price falls in.
 */
class PriceValueListener implements ValueChangeListener {
    final OrderEntryPanel3 panel;

    PriceValueListener(OrderEntryPanel3 panel) {
        this.panel = panel;
    }

    public void onValueChanged(TPFormattedTextField source, String formattedValue, String oldValue, String tick, String oldTick) {
        panel.updateOrderDetail();
        panel.updateTickLevels(formattedValue, tick);
    }
}
