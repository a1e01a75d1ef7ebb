package unnamed;

import it.brilevik.gatemarket.clearing.tools.subaccounts.SubAccountsTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends a delete request with the stored keys and the type mapped from the combo, then closes the
 * dialog.
 */
class EditOkListener implements ActionListener {
	final String marketId;
	final String memberCode;
	final String subAcc;
	final String cliCode;
	final SubAccountEditPanel panel;
	
	EditOkListener(SubAccountEditPanel subaccounteditpanel, String marketId, String memberCode, String subAcc, String cliCode) {
		panel = subaccounteditpanel;
		
		this.marketId = marketId;
		this.memberCode = memberCode;
		this.subAcc = subAcc;
		this.cliCode = cliCode;
	}

    @Override
    public void actionPerformed (ActionEvent evt) {
        // Compares the displayed text with the localized "HOUSE" label; any other selection maps
        // to "C".
        String accType = "";

        if (panel.accTypeComboBox.getSelectedItem().equals(
                ResourceBundleRegistry.getString(panel.tool.getToolUnit().getToolId(), "HOUSE")))
        	accType = "P";
        else
        	accType = "C";
       
        ((SubAccountsTool)panel.tool).submitSubAccountClientCodeLinkDelete(marketId, memberCode, accType, subAcc, cliCode, "Y", 0, false);
        
        // Closes regardless of the delete outcome.
        panel.owner.dismiss();
    }
}
