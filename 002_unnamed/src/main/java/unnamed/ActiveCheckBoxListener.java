/*
 * Forwards a click on the combo filter's active checkbox to setActive with its new state, so the
 * combo and selection list enable or disable with it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActiveCheckBoxListener implements ActionListener {
    final ComboFilterPanelBase comboFilter;

     ActiveCheckBoxListener(ComboFilterPanelBase comboFilterPanelBase) {
        comboFilter = comboFilterPanelBase;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        comboFilter.setActive(comboFilter.activeCheckBox.isSelected());
    }
}
