/*
 * Dialog that hosts one SubAccountPanel. The constructor creates the panel, and init must be
 * called afterwards to size the window, fill it and place it.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.subaccounts.SubAccountsBaseDialog;

import java.awt.Dimension;
import java.awt.Frame;

public class AddCustomerSubAccountDialog extends SubAccountsBaseDialog {

	public AddCustomerSubAccountDialog(Frame owner, String title, boolean modal, ToolWindow toolContext) {
		super(owner, title, modal);
		
		// The panel is created only while the inherited field is still empty.
		if (addNewDialogPanel == null) {
			addNewDialogPanel = new SubAccountPanel(toolContext, this);
		}
	}
	
	public void init() {
		setSize(new Dimension(500, 280));
		
		((SubAccountPanel)addNewDialogPanel).init();
		
		add(addNewDialogPanel);
		setLocationRelativeTo(owner);
	}

}
