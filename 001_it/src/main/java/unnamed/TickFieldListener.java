/*
 * On each change of the watched field, refreshes the order detail first, then passes the new value
 * and tick to the panel's updateTicks.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.ValueChangeListener;

class TickFieldListener implements ValueChangeListener {
  final OrderEntryPanel panel;

  TickFieldListener(final OrderEntryPanel panel) {
    this.panel = panel;
  }

  @Override
  public void onValueChanged(final TPFormattedTextField source, final String formattedValue,
      final String oldValue, final String tick,
      final String oldTick) {
    this.panel.updateOrderDetail();
    this.panel.updateTicks(formattedValue, tick);
  }
}
