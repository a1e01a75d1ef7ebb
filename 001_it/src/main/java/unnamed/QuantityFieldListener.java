/*
 * Reacts to each size change on an OrderEntryPanel4. It adjusts the panel's size tick from the
 * instrument's minimum lot and size tick, tells gPanelListner the new size and refreshes the order
 * detail. Without an instrument, only the notification and refresh happen.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.ValueChangeListener;

class QuantityFieldListener implements ValueChangeListener {
  final OrderEntryPanel4 panel;

  QuantityFieldListener(final OrderEntryPanel4 panel) {
    this.panel = panel;
  }

  @Override
  public void onValueChanged(final TPFormattedTextField source, final String formattedValue,
      final String oldValue, final String tick,
      final String oldTick) {
    adjustSizeForTick(formattedValue, tick);
    this.panel.gPanelListner.sizeChanged(formattedValue);
    this.panel.updateOrderDetail();
  }

  private void adjustSizeForTick(final String formattedValue,
      final String tick) {
    final Instrument instrument = this.panel.getTool();
    if (instrument == null)
      return;

    final String minOrderSize = instrument
        .getProperty("MinimumOrderLot");
    String sizeTick = instrument.getProperty("SizeTick");
    // A missing or empty size tick falls back to the minimum lot.
    if ((sizeTick == null) || (sizeTick.length() == 0))
      sizeTick = minOrderSize;

    // Missing or unparsable numbers count as 0.
    double dst = 0.0D;
    try {
      dst = Double.parseDouble(sizeTick);
    } catch (final NumberFormatException | NullPointerException nfe) {
    }

    double dMin = 0.0D;
    try {
      dMin = Double.parseDouble(minOrderSize);
    } catch (final NumberFormatException | NullPointerException nfe) {
    }

    double dNew = 0.0D;
    try {
      dNew = Double.parseDouble(formattedValue);
    } catch (final NumberFormatException nfe) {
    }

    // Nothing is adjusted unless the size tick is larger than the minimum lot; for example, tick
    // 100 with minimum 100 returns here.
    if (dst <= dMin)
      return;

    double dTick = 0.0D;
    try {
      dTick = Double.parseDouble(tick);
    } catch (final NumberFormatException nfe) {
    }

    // If the field's tick is the size tick and the value equals one tick, the size becomes tick
    // minus minimum, e.g. 100 − 10 = 90. A value below one tick steps by the minimum lot;
    // otherwise the minimum lot is the base and the size tick is the step.
    if ((dTick == dst) && (dNew == dTick)) {
      final String newSize = DecimalRounding.format(dst
          - dMin);
      this.panel.size.setText(newSize);
    } else if (dNew < dst)
      this.panel.applySizeTick(minOrderSize, minOrderSize);
    else
      this.panel.applySizeTick(minOrderSize, sizeTick);
  }
}
