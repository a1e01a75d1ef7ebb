/*
 * Check box of an order entry panel that clears its selection whenever it is hidden, so no hidden
 * choice stays selected.
 */
package unnamed;

import javax.swing.JCheckBox;

class DeselectOnHideCheckBox
    extends JCheckBox {
  final OrderEntryPanel2 owner;

  DeselectOnHideCheckBox(OrderEntryPanel2 owner, String label) {
    super(label);
    this.owner = owner;
  }
  public void setVisible(boolean visible) {
    super.setVisible(visible);
    if (!visible) {
      setSelected(false);
    }
  }
}
