/*
 * On a click of the great checkbox, enables or disables the great date field to match, but only
 * while the filter is active.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GreatCheckListener implements ActionListener {
    final DateRangePanel filter;

     GreatCheckListener(DateRangePanel f) {
        filter = f;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        if(filter.activeCheckBox.isSelected())
            filter.setGreatEnabled(filter.greatCheckBox.isSelected());
    }
}
