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
    final ExpireDateDialog expireDialog;
    final JDialog dialog;
    final PriceQuotationPanel priceQuotationPanel;

    ExpireDialogCloseListener(
        PriceQuotationPanel priceQuotationPanel,
        ExpireDateDialog expireDialog, JDialog dialog) {
        this.priceQuotationPanel = priceQuotationPanel;
        this.expireDialog = expireDialog;
        this.dialog = dialog;
    }

    public void propertyChange(PropertyChangeEvent e) {
        // The new value must be an Integer button code; null or any other type throws.
        int i = ((Integer) e.getNewValue()).intValue();
        // Every listed date is passed on, whichever button was pressed.
        Iterator iterator = Arrays.asList(this.expireDialog.getExpireElements()).iterator();
        while (iterator.hasNext()) {
            SortableNamedDate expiredate = (SortableNamedDate) iterator.next();
            this.priceQuotationPanel.createOptionPane(
                -1,
                expiredate);
        }

        // Apply keeps the dialog open. Any other button reports completion, detaches the window
        // listener, hides the dialog, destroys the expire dialog and gives the window back, in that order.
        if (i != ExpireDateDialog.BUTTON_APPLY) {
            this.priceQuotationPanel.fireActionDone("show expire pane done");
            this.dialog.removeWindowListener(this.expireDialog);
            this.dialog.setVisible(false);
            this.expireDialog.destroy();
            QuotationHelper.setEnabled(this.priceQuotationPanel.getComponent(), true);
        }
    }
}
