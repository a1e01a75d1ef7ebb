/*
 * Transaction input dialog used as the owning filter's template dialog; disposing it also clears
 * the owner's templateDlg field, so the owner no longer references a closed dialog.
 */
package unnamed;

import java.awt.Frame;
import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingListener;

class TemplateDialog extends TransactionInputDialog
{
    TemplateDialog(TransactionsFilter owner, ReportingListener listener, Frame parent, Map model, String title, boolean mandatorySet, boolean isReadOnly)
    {
        super(listener, parent, model, title, mandatorySet, isReadOnly);
        this.owner = owner;
    }

    @Override
    public void dispose()
    {
        super.dispose();
        this.owner.templateDlg = null;
    }

    final TransactionsFilter owner;
}
