package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JDialog;

import it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.QuotationHelper;

/**
 * Listens to events from the option expiration date dialog.
 */
class ExpireDialogCloseListener implements PropertyChangeListener {
    final ExpireDateDialog var$expireDialog;
    final JDialog var$dialog;
    final PriceQuotationPanel this$0;

    ExpireDialogCloseListener(
        PriceQuotationPanel pricequotationpanel,
        ExpireDateDialog expiredatedialog, JDialog jdialog) {
        this.this$0 = pricequotationpanel;
        this.var$expireDialog = expiredatedialog;
        this.var$dialog = jdialog;
    }

    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        // The new value must be an Integer button code; null or any other type throws.
        int i = ((Integer) propertychangeevent.getNewValue()).intValue();
        // Every listed date is passed on, whichever button was pressed.
        Iterator iterator = Arrays.asList(this.var$expireDialog.getExpireElements()).iterator();
        while (iterator.hasNext()) {
            SortableNamedDate expiredate = (SortableNamedDate) iterator.next();
            this.this$0.createOptionPane(
                -1,
                expiredate);
        }

        // Apply keeps the dialog open. Any other button reports completion, detaches the window
        // listener, hides the dialog, destroys the expire dialog and gives the window back, in that order.
        if (i != ExpireDateDialog.BUTTON_APPLY) {
            this.this$0.fireActionDone("show expire pane done");
            this.var$dialog.removeWindowListener(this.var$expireDialog);
            this.var$dialog.setVisible(false);
            this.var$expireDialog.destroy();
            QuotationHelper.setEnabled(this.this$0.getComponent(), true);
        }
    }
}
