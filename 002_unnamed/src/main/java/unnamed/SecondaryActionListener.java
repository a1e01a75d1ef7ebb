/*
 * On click, starts exporting transactions through the owning TransactionsFilter's
 * exportTransactions method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener
    implements ActionListener
{

    @Override
    public void actionPerformed(ActionEvent ev)
    {
        owner.exportTransactions();
    }

    SecondaryActionListener(TransactionsFilter owner)
    {
        this.owner = owner;
    }

    final TransactionsFilter owner;
}
