/*
 * Hosts a read-only sub-account edit panel in a dialog over the given frame. It is torn down
 * through dismiss, which is reached from the panel's buttons and from the window close box.
 */
package unnamed;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Displays a small window with the details of the selected sub-account.
 */
public class SubAccountEditDialog extends JDialog {
    
    private Frame owner;

    public SubAccountEditDialog(String marketId, String memberCode,String accType, String cliCode, String subAccount,Frame owner, String title,boolean  modal, ToolWindow tool) {
        super (owner, title, modal);
        
        this.owner = owner;
            
        SubAccountEditPanel panel = new SubAccountEditPanel(marketId, memberCode, accType, cliCode, subAccount, tool, this);	
        getContentPane().add(panel);
        
        addWindowListener(new EditDialogWindowListener(this));
        
        pack();
    }

    /**
     * Shared by the Close and OK buttons and by the close box; the owner frame is re-enabled
     * before the dialog is hidden and released.
     */
    public void dismiss () {
        owner.setEnabled(true);
        this.setVisible(false);
        this.dispose();
    }   
}
