package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Enter key action: disposes the owning dialog, which also runs the controller cleanup.
 */
class EnterKeyAction 
    extends AbstractAction 
{
    final TransactionHistoryDialog3 owner;
    
    EnterKeyAction(TransactionHistoryDialog3 owner, String name) {
        super(name);
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.dispose();
    }
}
