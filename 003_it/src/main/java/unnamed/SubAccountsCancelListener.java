/*
 * Closes the add-sub-account dialog through its owner's closeDialog when Cancel is pressed,
 * submitting nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubAccountsCancelListener implements ActionListener {
	final SubAccountsPanel panel;
	
	SubAccountsCancelListener(SubAccountsPanel subaccountspanel) {
		panel = subaccountspanel;
	}

    @Override
    public void actionPerformed (ActionEvent event) {
        panel.owner.closeDialog();
    }
}
