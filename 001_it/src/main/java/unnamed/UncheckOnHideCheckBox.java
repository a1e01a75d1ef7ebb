/*
 * Check box of an order entry panel that unchecks itself whenever it is hidden, so a hidden option
 * is never left checked.
 */
package unnamed;

import javax.swing.JCheckBox;

class UncheckOnHideCheckBox
    extends JCheckBox {
  final OrderEntryPanel2 owner;

  UncheckOnHideCheckBox(OrderEntryPanel2 owner, String text) {
    super(text);
    this.owner = owner;
  }

  public void setVisible(boolean visible) {
    super.setVisible(visible);
    if (!visible) {
      setSelected(false);
    }
  }
}
