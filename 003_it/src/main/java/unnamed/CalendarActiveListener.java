/*
 * Turns the whole calendar filter panel on or off to match the active checkbox after each click.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CalendarActiveListener implements ActionListener {
  final CalendarFilterPanel owner;

  CalendarActiveListener(CalendarFilterPanel owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    owner.setActive(owner.activeCheckBox.isSelected());
  }
}
