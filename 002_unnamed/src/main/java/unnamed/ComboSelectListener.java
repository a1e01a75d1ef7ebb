/*
 * Copies a combo item picked with a plain left click into the editor and makes it the selected
 * item of the owner's combo model.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboSelectListener implements ActionListener {
    
    final SelectableComboBox combo;
    final ComboEditPanel owner;
    
    ComboSelectListener(ComboEditPanel _owner, SelectableComboBox  _combo ) {
        owner = _owner;
        combo = _combo;
    }
    
    public void actionPerformed(ActionEvent e) {
        // 16 = left mouse button modifier
        if (e.getModifiers() == 16) {
            
            // With no selected index (-1) the value falls back to getSelectedItemReminder;
            // otherwise the model entry at that index is used.
            int pos = combo.getSelectedIndex();
            String selectedValue = (String) combo.getSelectedItemReminder();
            
            if (pos != -1) {
                selectedValue = (String) combo.getModel().getElementAt(pos);
            }
            
            owner.applyMatch(selectedValue, selectedValue);
            owner.combo.getModel().setSelectedItem(selectedValue);
            
        }
    }
    
}
