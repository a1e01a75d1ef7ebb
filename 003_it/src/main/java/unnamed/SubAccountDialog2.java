/*
 * Wraps a SubAccountPanel2 built from the given sub-account values and sizes the dialog with pack.
 * closeDialog is the single exit: it re-enables the owner frame, then hides and disposes the
 * dialog. DialogCloseAdapter2 also routes the window's close button to it.
 */
package unnamed;

import java.awt.Frame;

import javax.swing.JDialog;

public class SubAccountDialog2 extends JDialog {
    private Frame owner;

    public SubAccountDialog2( String marketId,
                String memberCode, 
                String accType,
                String subAcc,
                String actDte,
                String kpnp,
                String nlmr,
                String flm, 
                Frame owner, 
                String title, 
                boolean modal,
                ToolWindow tool){
            super( owner, title, modal);
            this.owner = owner;

            getContentPane().add( new SubAccountPanel2(marketId, memberCode, accType, subAcc, actDte, kpnp, nlmr, flm, tool, this) );
            addWindowListener( new DialogCloseAdapter2(this) );
            pack();
    }

    public void closeDialog(){
            // The owner is re-enabled before disposal, so focus can return to a frame that was
            // disabled while the dialog was showing.
            owner.setEnabled( true );
            setVisible(false);
            dispose();
    }
}
