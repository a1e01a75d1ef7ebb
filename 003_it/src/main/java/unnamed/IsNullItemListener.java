/*
 * While active, a change of "is null" disables the bound controls and today when it becomes
 * selected. Because the two buttons share a group, one switch fires both listeners with the same
 * result.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class IsNullItemListener implements ItemListener {
  final NullableDateRangePanel owner;
  IsNullItemListener(NullableDateRangePanel owner){
    this.owner=owner;
  }

  public void itemStateChanged(ItemEvent e){
    if (this.owner.activeCheckBox.isSelected()) {
      // the date controls are enabled when "is null" gets deselected
      boolean activo = (e.getStateChange()==ItemEvent.DESELECTED);
      owner.setGreatEnabled(activo);
      owner.setLessEnabled(activo);
      owner.lessCheckBox.setEnabled(activo);
      owner.greatCheckBox.setEnabled(activo);
      owner.setTodayEnabled(activo);
    }
  }

}
