/*
 * Keeps the inactivation date label and picker enabled only while the edit panel's inactivation
 * checkbox is ticked, applying this again on every toggle.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InactDateToggleListener2 implements ActionListener {

  final GiveUpEditPanel2 panel;

  InactDateToggleListener2(final GiveUpEditPanel2 panel) {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(final ActionEvent event) {
    panel.setInactDateEnabled(panel.inactDateCheckBox.isSelected());
  }

}
