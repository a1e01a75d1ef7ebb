package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the add dialog without sending anything.
 */
class CancelListener4 implements ActionListener {
	final SubAccountsPanel panel;
	
	CancelListener4(SubAccountsPanel subaccountspanel) {
		panel = subaccountspanel;
	}

    @Override
    public void actionPerformed (ActionEvent event) {
        panel.owner.dismiss();
    }
}
