/*
 * Ticking today refreshes DateRangeFilter2's day values, then loads endOfDay as the less date and
 * startOfDay as the great date, keeping the current null choice.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TodayItemListener implements ItemListener {
  final DatePickerFilterPanel owner;
  TodayItemListener(DatePickerFilterPanel owner){
    this.owner=owner;
  }

  public void itemStateChanged(ItemEvent e){
    boolean isSelect=owner.today.isSelected();
    if(isSelect){
      DateRangeFilter2.refreshDay();
      owner.setDates(owner.isNull.isSelected(),DateRangeFilter2.endOfDay,DateRangeFilter2.startOfDay);
    }
    // setDates re-enables the bounds, so these calls run after it; while today is ticked, the
    // bound controls stay disabled.
    owner.setGreatEnabled(!isSelect);
    owner.setLessEnabled(!isSelect);
    owner.lessCheckBox.setEnabled(!isSelect);
    owner.greatCheckBox.setEnabled(!isSelect);
  }
}
