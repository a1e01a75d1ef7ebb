/*
 * While the panel's active box is checked, a click on the great check box enables or disables the
 * great time fields to match it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GreatToggleListener implements ActionListener {

    final TimeRangeFilterPanel trfp;

    GreatToggleListener(TimeRangeFilterPanel trfp) {
        this.trfp = trfp;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        if (trfp.activeCheckBox.isSelected()) {
            trfp.setGreatEnabled(trfp.greatCheckBox.isSelected());
        }
    }

}
