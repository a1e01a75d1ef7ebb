/*
 * While the panel is active, a state change of "is not null" enables the bound checkboxes, pickers
 * and today checkbox when the button becomes selected, and disables them when it is deselected.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class IsNotNullItemListener implements ItemListener {
  final NullableDateRangePanel owner;
  IsNotNullItemListener(NullableDateRangePanel owner){
    this.owner=owner;
  }

  public void itemStateChanged(ItemEvent e) {
    if (this.owner.activeCheckBox.isSelected()) {
      // the date controls are enabled when "is not null" gets selected
      boolean activo = (e.getStateChange()==ItemEvent.SELECTED);
      owner.setGreatEnabled(activo);
      owner.setLessEnabled(activo);
      owner.lessCheckBox.setEnabled(activo);
      owner.greatCheckBox.setEnabled(activo);
      owner.setTodayEnabled(activo);
    }
  }
}
