/*
 * An action that disposes its dialog when fired; TransactionHistoryDialog3 binds it to the Enter
 * key release, so Enter closes the window.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

class EnterKeyAction 
    extends AbstractAction 
{
    final JDialog owner;
    
    EnterKeyAction(JDialog owner, String name) {
        super(name);
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.dispose();
    }
}
