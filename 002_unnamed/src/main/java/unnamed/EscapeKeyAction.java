package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Escape key action: disposes the owning dialog, which also runs the controller cleanup.
 */
class EscapeKeyAction 
    extends AbstractAction 
{
    final TransactionHistoryDialog3 owner;
    
    EscapeKeyAction(TransactionHistoryDialog3 owner, String name) {
        super(name);
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.dispose();
    }
}
