package unnamed;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;

/**
 * The trigger price field of the trigger condition panel: a price set in it moves the panel's tick
 * to the price's band.
 */
class TriggerPriceField extends TPFormattedTextField {
  final TriggerConditionPanel owner;

  TriggerPriceField(TriggerConditionPanel owner, NumberFormatter2 formatter) {
    super(formatter);
    this.owner = owner;
  }

  /**
   * The panel sees both the new text and the current text before the change.
   */
  public synchronized void setText(String text) {
    owner.updateTicks(text, getText());
    super.setText(text);
  }
}
