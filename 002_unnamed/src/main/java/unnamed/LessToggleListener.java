/*
 * While the panel's active box is checked, a click on the less check box enables or disables the
 * less time fields to match it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LessToggleListener implements ActionListener {
    final TimeRangeFilterPanel trfp;

    LessToggleListener(TimeRangeFilterPanel trfp) {
        this.trfp = trfp;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        if (trfp.activeCheckBox.isSelected()) {
            trfp.setLessEnabled(trfp.lessCheckBox.isSelected());
        }

    }

}
