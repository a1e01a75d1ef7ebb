/*
 * Submits a new sub-account to client-code link built from the add panel's current inputs, then
 * closes the dialog.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.subaccounts.SubAccountsTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InsertSubAccountListener implements ActionListener {
	final SubAccountsPanel panel;
	
	InsertSubAccountListener(SubAccountsPanel subaccountspanel) {
		panel = subaccountspanel;
	}

    @Override
    public void actionPerformed (ActionEvent evt) {
        String accountType;
        // The house radio maps to type P; anything else maps to C.
        if (panel.hRadioButton.isSelected())
            accountType = "P";
        else
            accountType = "C";
        String cliCode = panel.cliCodeTextField.getText();
        // This is null when no sub-account is chosen, and it is passed on as it is.
        String subAccount = (String) panel.subAccComboBox.getSelectedItem();

        ((SubAccountsTool)panel.tool).submitSubAccountClientCodeLink(panel.getSelectedMarketId(),
                (String) panel.abiComboBox.getSelectedItem(), cliCode,
                accountType, subAccount, 0, false);

        panel.owner.closeDialog();
    }
}
