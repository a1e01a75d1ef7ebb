/*
 * Submits the sub-account link chosen in the dialog, then dismisses the parent dialog. Market,
 * member and client codes are captured at construction, while account type and sub-account are
 * read from the dialog's combos when the button is pressed.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.subaccounts.SubAccountsTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Sottopone all'algoritmo la richiesta di inserimento di un link mancante
class SubmitListener implements ActionListener{
	final String marketId;
	final String memberCode; 
	final String cliCode;
	final SubAccountDialog dialog;
	
	SubmitListener(SubAccountDialog dialog,String marketId, String memberCode, String cliCode){
		this.dialog = dialog;
		this.marketId = marketId;
		this.memberCode = memberCode;
		this.cliCode = cliCode;
	}
	
	public void actionPerformed(ActionEvent e){
		String accTypeCode = "";
		// The constructor always sets this combo and then disables it: the HOUSE label maps to
		// "P", any other value to "C".
		if(dialog.accTypeComboBox.getSelectedItem().equals(ResourceBundleRegistry.getString(dialog.tool.getToolUnit().getToolId(), "HOUSE"))){
			accTypeCode = "P";
		} else {
			accTypeCode = "C";
		}
		String selectedItem = (String)dialog.subAccComboBox.getSelectedItem();
		((SubAccountsTool)dialog.tool).submitSubAccountClientCodeLinkChange(marketId, memberCode, accTypeCode, selectedItem, cliCode, "N", 0, false);
		dialog.owner.dismiss();
	}
}
