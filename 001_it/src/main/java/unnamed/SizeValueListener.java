package unnamed;

import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.ValueChangeListener;

/**
 * Shows each new size in the order entry panel's order detail.
 */
class SizeValueListener implements ValueChangeListener {
    final OrderEntryPanel3 panel;

    SizeValueListener(OrderEntryPanel3 panel) {
        this.panel = panel;
    }

    public void onValueChanged(TPFormattedTextField source, String formattedValue, String oldValue, String tick, String oldTick) {
        panel.updateOrderDetail();
    }
}
