/*
 * Reacts to the panel's today checkbox changing. When ticked, it refreshes the day bounds and
 * loads end of day into the less row and start of day into the great row, then disables both bound
 * checkboxes and rows; unticking re-enables the checkboxes, and rows whose box is ticked under
 * not-null.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TodayItemListener2 implements ItemListener{
        final NullableDateRangePanel panel;
        TodayItemListener2(NullableDateRangePanel panel){
            this.panel = panel;
        }

        @Override
        public void itemStateChanged(ItemEvent qqqqqq) {
            boolean today = panel.today.isSelected();
            if(today){
                DateRangeFilter2.refreshDay();
                panel.setDates(panel.isNull.isSelected(), DateRangeFilter2.endOfDay, DateRangeFilter2.startOfDay);
            }
            panel.setGreatEnabled( !today );
            panel.setLessEnabled( !today );
            panel.lessCheckBox.setEnabled(!today);
            panel.greatCheckBox.setEnabled(!today);
        }
}
