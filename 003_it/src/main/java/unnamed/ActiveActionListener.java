/*
 * Relays each click on the panel's active checkbox to setActive with the box's new state, which
 * updates enablement and notifies the tab listener.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActiveActionListener implements ActionListener{
        final NullableDateRangePanel panel;
        ActiveActionListener(NullableDateRangePanel panel){
            this.panel = panel;
        }
        @Override
        public void actionPerformed(ActionEvent e) {
            panel.setActive(panel.activeCheckBox.isSelected());
        }
    }
