/*
 * Forwards clicks on the panel's active check box to setActive, so the panel's enabled state
 * follows that box.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActiveToggleListener3 implements ActionListener {

    final TimeRangeFilterPanel trfp;

    ActiveToggleListener3(TimeRangeFilterPanel trfp) {
        this.trfp = trfp;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        trfp.setActive(trfp.activeCheckBox.isSelected());
    }
}
