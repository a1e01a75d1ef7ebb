/*
 * After each click, passes the active checkbox's new state to the date-picker panel's setActive.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PickerActiveListener implements ActionListener {
  final DatePickerFilterPanel owner;

  PickerActiveListener(DatePickerFilterPanel owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    owner.setActive(owner.activeCheckBox.isSelected());
  }
}
