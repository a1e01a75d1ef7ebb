/*
 * When the great checkbox is clicked while the active checkbox is ticked, asks the panel to enable
 * or disable the great controls to match it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GreatCheckListener implements ActionListener{
        final DateRangePanel panel;
        GreatCheckListener(DateRangePanel panel){
           this.panel = panel;
        }
        @Override
        public void actionPerformed(ActionEvent event) {
            if(panel.activeCheckBox.isSelected()){
                panel.setGreatEnabled(panel.greatCheckBox.isSelected());
            }
        }
   }
