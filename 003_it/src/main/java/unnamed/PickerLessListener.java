/*
 * While the panel is active, a click on the less checkbox enables or disables the less picker to
 * match; otherwise nothing changes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PickerLessListener implements ActionListener {
  final DatePickerFilterPanel owner;

  PickerLessListener(DatePickerFilterPanel owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    if (owner.activeCheckBox.isSelected()) {
      owner.setLessEnabled(owner.lessCheckBox.isSelected());
    }
  }
}
