/*
 * While the panel is active, a click on the great checkbox enables or disables that row's year and
 * month controls to match; otherwise nothing changes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CalendarGreatListener implements ActionListener {
  final CalendarFilterPanel owner;

  CalendarGreatListener(CalendarFilterPanel owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    if (owner.activeCheckBox.isSelected()) {
      owner.updateGreatControls(owner.greatCheckBox.isSelected());
    }
  }
}
