/*
 * Formatted number field that tells its owning order entry panel about every setText call.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;

class ReportingTextField
    extends TPFormattedTextField {
  final OrderEntryPanel2 owner;

  ReportingTextField(OrderEntryPanel2 owner, NumberFormatter2 formatter) {
    super(formatter);
    this.owner = owner;
  }

  public synchronized void setText(String text) {
    // Called before the update, so getText still returns the old text passed as the second
    // argument.
    owner.updateTicks(text, getText());
    super.setText(text);
  }
}
