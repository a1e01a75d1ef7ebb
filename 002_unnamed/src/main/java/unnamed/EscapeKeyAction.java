/*
 * An action that disposes the owning dialog when fired; TransactionHistoryDialog3 binds it to the
 * Escape key release to close the window.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

class EscapeKeyAction 
    extends AbstractAction 
{
    final JDialog owner;
    
    EscapeKeyAction(JDialog owner, String name) {
        super(name);
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.dispose();
    }
}
