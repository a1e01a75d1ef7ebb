/*
 * Non-modal dialog that lists each given market with its services as checkable connection rows
 * and, on OK, pushes the changed ones to the owner's tool. The constructor builds an MktConnPanel,
 * fills it with the markets and wires the OK, Cancel and window-close handlers. All three paths
 * end in closeDialog, which hides the dialog, re-enables and raises the owner, and then disposes
 * the dialog.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class MktConnDialog extends JDialog {
	LeiAdminToolFrame owner;
	private String toolId;
	MktConnPanel mktConnDialogPanel;
	
	public MktConnDialog(LeiAdminToolFrame parent, String title, List markets, Account user) {
		super(parent, title, false);
		owner = parent;
		// The tool id selects the resource bundle used for the button labels here and for the
		// panel's column headers.
		toolId = owner.getTool().getToolUnit().getToolId();
		

		addWindowListener(new unnamed.DialogCloseListener3(this));
		
		mktConnDialogPanel = new MktConnPanel(this.toolId, user);
		
    JButton okButton = new JButton(ResourceBundleRegistry.getString(this.toolId, "MKTCONN_OK_BUTTON"));
    okButton.addActionListener(new unnamed.MktConnOkListener(this));
    
    JButton cancelButton = new JButton(ResourceBundleRegistry.getString(this.toolId, "MKTCONN_CANCEL_BUTTON"));
    cancelButton.addActionListener(new unnamed.MktConnCancelListener(this));
    
		//Pannello Bottoni
    JPanel buttonPanel = new JPanel();
    
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		
		// Every element of markets must be an Application, or the cast fails; an empty list adds
		// no market nodes.
		for(int i = 0; i < markets.size(); i++) {
				Application aux = (Application)markets.get(i);
				mktConnDialogPanel.addMarket(aux);
		}
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mktConnDialogPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		setSize(640, 480);
	}


	final void closeDialog() 
	{
		setVisible(false);
		//Riabilito il parent.
		owner.setEnabled(true);
		//Riporto il parent in primo piano.
		owner.toFront();
		dispose();
	}
}
