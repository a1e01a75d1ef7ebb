/*
 * On a click of the less checkbox, enables or disables the less date field to match, but only
 * while the filter is active.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LessCheckListener implements ActionListener {
    final DateRangePanel filter;

     LessCheckListener(DateRangePanel f) {
        filter = f;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        if(filter.activeCheckBox.isSelected())
            filter.setLessEnabled(filter.lessCheckBox.isSelected());
    }
}
