/*
 * Opens the history of the transaction whose id sits in the owning filter's initial values, then
 * hands those values to ReportingConstants.disposeValues.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;

class EditActionListener
    implements ActionListener
{

    @Override
    public void actionPerformed(ActionEvent ev)
    {
        Map args = owner.getInitialValues();
        String id = (String)args.get(ReportingConstants.TRANSACTION_ID_FIELD);
        owner.showTransactionHistory(id);
        // Called last, after the id has been read from the map.
        ReportingConstants.disposeValues(args);
    }

    EditActionListener(TransactionsFilter owner)
    {
        this.owner = owner;
    }

    final TransactionsFilter owner;
}
