/*
 * On click, asks the owning TransactionsFilter to open a new transaction entry through
 * openNewTransactionEntry.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener
    implements ActionListener
{

    @Override
    public void actionPerformed(ActionEvent ev)
    {
        owner.openNewTransactionEntry();
    }

    ReloadActionListener(TransactionsFilter owner)
    {
        this.owner = owner;
    }

    final TransactionsFilter owner;
}
