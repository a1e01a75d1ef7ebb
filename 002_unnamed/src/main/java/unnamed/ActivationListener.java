/*
 * Forwards a click on the date filter's active checkbox to setActive, passing the checkbox's new
 * state so the whole panel follows it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActivationListener implements ActionListener {
    final DateRangeFilterPanel filter;

     ActivationListener(DateRangeFilterPanel f) {
        filter = f;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        filter.setActive(filter.activeCheckBox.isSelected());
    }
}
