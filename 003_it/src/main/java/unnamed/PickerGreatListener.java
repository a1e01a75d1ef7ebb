/*
 * While the panel is active, a click on the great checkbox enables or disables the great picker to
 * match; otherwise nothing changes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PickerGreatListener implements ActionListener {
  final DatePickerFilterPanel owner;

  PickerGreatListener(DatePickerFilterPanel owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    if (owner.activeCheckBox.isSelected()) {
      owner.setGreatEnabled(owner.greatCheckBox.isSelected());
    }
  }
}
