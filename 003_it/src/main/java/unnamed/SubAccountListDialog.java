/*
 * Places a sub-account panel, built from the given market, member, client code, type and
 * sub-account vector, in a dialog over the frame. The dialog is closed through dismiss when its
 * window close box is used.
 */
package unnamed;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JDialog;

/**
 * Dialog hosting a {@link SubAccountDialog} panel for the given sub-accounts.
 */
public class SubAccountListDialog extends JDialog  {

    private Frame owner;

    public SubAccountListDialog (String marketId, String memberCode, String cliCode, String accType, Vector subAccount,Frame owner, String title,boolean  modal, ToolWindow tool) {
        super(owner, title, modal);

        this.owner = owner;

        getContentPane().add(new SubAccountDialog(marketId, memberCode,cliCode, accType,subAccount, tool,this));
        addWindowListener(new ListDialogWindowListener(this));

        pack();
    }

    public void dismiss () {
        owner.setEnabled(true);
        this.setVisible(false);
        this.dispose();
    }
}
