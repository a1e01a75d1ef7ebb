/*
 * When the less checkbox is clicked while the active checkbox is ticked, asks the panel to enable
 * or disable the less controls to match it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LessCheckListener implements ActionListener{
        final DateRangePanel panel;
        LessCheckListener(DateRangePanel panel){
            this.panel = panel;
        }
        @Override
        public void actionPerformed(ActionEvent event) {
            if(panel.activeCheckBox.isSelected()){
                panel.setLessEnabled(panel.lessCheckBox.isSelected());
            }
        }
    }
