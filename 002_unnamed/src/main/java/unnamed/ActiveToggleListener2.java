/*
 * Relays each checkbox click to ActiveFilterPanel.setActive with the box's new state, enabling or
 * disabling the panel to match.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActiveToggleListener2 implements ActionListener {
    
    final ActiveFilterPanel owner;
    
    ActiveToggleListener2(ActiveFilterPanel _owner) {
        owner = _owner;
    }
    
    public void actionPerformed(ActionEvent e) {
        owner.setActive(owner.activeCheckBox.isSelected());
    }
    
    
}
