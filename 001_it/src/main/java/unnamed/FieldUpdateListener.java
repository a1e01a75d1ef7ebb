/*
 * Refreshes the order entry panel's order detail whenever the watched formatted field changes,
 * whatever the new value or tick.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.ValueChangeListener;

class FieldUpdateListener implements ValueChangeListener {
  final OrderEntryPanel panel;

  FieldUpdateListener(final OrderEntryPanel panel) {
    this.panel = panel;
  }

  @Override
  public void onValueChanged(final TPFormattedTextField source, final String formattedValue,
      final String oldValue, final String tick,
      final String oldTick)
  {
    this.panel.updateOrderDetail();
  }
}
