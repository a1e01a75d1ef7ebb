/*
 * Wraps a GiveUpEditPanel2 built from the given give-up values and the tool, packs the dialog to
 * the panel's size, and closes through closeDialog(), which the window-closing listener also
 * calls.
 */
package unnamed;

import java.awt.Frame;

import javax.swing.JDialog;

public class GiveUpDialog extends JDialog {
	private Frame owner;

	public GiveUpDialog(String market, String memberCode, String abiCode, 
			String accountType, String clientCode, String additionalInfo,
			String giveUpOpenClose, String descriptionCode,
			String activationDate, String assignedByTrader, String status, Frame owner, String title, boolean modal, ToolWindow tool) {

		super(owner, title, modal);
		this.owner = owner;
		this.getContentPane().add(new GiveUpEditPanel2(market, memberCode, abiCode,
				accountType, clientCode, additionalInfo, giveUpOpenClose,
				descriptionCode, activationDate, assignedByTrader, status, tool, this));
		addWindowListener(new DialogWindowListener2(this));
		this.pack();
	}

	public void closeDialog() {
		// The owner frame is re-enabled first, so it accepts input again once this dialog is
		// hidden and disposed.
		owner.setEnabled(true);
		this.setVisible(false);
		this.dispose();
	}
}
