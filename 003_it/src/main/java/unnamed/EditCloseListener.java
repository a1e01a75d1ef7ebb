/*
 * Closes the sub-account edit dialog through its dismiss method when Close is pressed, sending
 * nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditCloseListener implements ActionListener {
    
    final SubAccountEditPanel panel;
    
    EditCloseListener(SubAccountEditPanel subaccounteditpanel) {
        panel = subaccounteditpanel;
    }

    @Override
    public void actionPerformed (ActionEvent event) {
        panel.owner.dismiss();
    }
}
