/*
 * Transaction input dialog owned by a TransactionsFilter; besides closing, dispose removes this
 * dialog's entry from the owner's inputTransactionDialogs map under its dialog key, so the owner
 * stops tracking it.
 */
package unnamed;

import java.awt.Frame;
import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingListener;

class InputTransactionDialog extends TransactionInputDialog
{
    InputTransactionDialog(TransactionsFilter owner, ReportingListener listener, Frame parent, Map model, String title, boolean mandatorySet, boolean isReadOnly)
    {
        super(listener, parent, model, title, mandatorySet, isReadOnly);
        this.owner = owner;
    }

    @Override
    public void dispose()
    {
        super.dispose();
        TransactionInputDialog dlg = (TransactionInputDialog)owner.inputTransactionDialogs.remove(getDialogKey());
        dlg = null;
    }

    final TransactionsFilter owner;
}
