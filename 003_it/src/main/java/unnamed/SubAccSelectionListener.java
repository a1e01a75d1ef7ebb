/*
 * Sets the account-type radio buttons and the insert button to match the chosen sub-account, using
 * the type that the owner dialog recorded for it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubAccSelectionListener implements ActionListener {
	final SubAccountsPanel panel;
	
	SubAccSelectionListener(SubAccountsPanel subaccountspanel) {
		panel = subaccountspanel;
	}

    @Override
    public void actionPerformed (ActionEvent event) {
        // No sub-account is chosen, as after the combo is cleared or the form is reset, so nothing
        // can be inserted.
        if (panel.subAccComboBox.getSelectedItem() == null) {
            panel.insertButton.setEnabled(false);
            panel.hRadioButton.setEnabled(false);
            panel.cRadioButton.setEnabled(false);
        }
        else {
            String accTypes = (String) (((SubAccountsDialog) panel.owner).getAccTypes().get(panel.subAccComboBox.getSelectedItem()));
            // P allows only house and C allows only client, so the user cannot pick a type the
            // sub-account was never recorded with.
            if (accTypes.equals("P")) {
                panel.hRadioButton.setSelected(true);
                panel.hRadioButton.setEnabled(true);
                panel.cRadioButton.setEnabled(false);
            }
            else if (accTypes.equals("C")) {
                panel.cRadioButton.setSelected(true);
                panel.hRadioButton.setEnabled(false);
                panel.cRadioButton.setEnabled(true);                                        
            }
            else {
                // Any other value, such as the empty marker for a sub-account seen with both
                // types, defaults to house and lets the user pick either.
                panel.hRadioButton.setSelected(true);
                panel.hRadioButton.setEnabled(true);
                panel.cRadioButton.setEnabled(true);
            }
        
            // A capability of 1 leaves insert disabled.
            if (panel.tool.getToolCapability() != 1)
                panel.insertButton.setEnabled(true);
        }
    }
}
