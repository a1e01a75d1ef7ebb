/*
 * While the panel is active, a click on the less checkbox enables or disables that row's year and
 * month controls to match; otherwise nothing changes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CalendarLessListener implements ActionListener {
  final CalendarFilterPanel owner;

  CalendarLessListener(CalendarFilterPanel owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    if (owner.activeCheckBox.isSelected()) {
      owner.updateLessControls(owner.lessCheckBox.isSelected());
    }
  }
}
