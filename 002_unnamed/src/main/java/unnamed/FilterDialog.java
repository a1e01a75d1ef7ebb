/*
 * Dialog that shows the panel's row details.
 */
package unnamed;

import java.awt.Container;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Detail dialog whose dispose also tears down its DetailMessagePanel and clears the panel's reference.
 */
class FilterDialog extends JDialog {
    final TransactionActivityPanel panel;

    FilterDialog(TransactionActivityPanel transactionactivitypanel, Frame frame, boolean modal) {
        super(frame, modal);
        panel = transactionactivitypanel;
    }

    public void dispose() {
        Container container = getContentPane();
        // A dialog can be disposed twice, for example by its close button and again by onConfirm;
        // after the first call the content is empty, so the count check keeps getComponent from
        // throwing.
        if (container.getComponentCount() > 0) {
            ((DetailMessagePanel) container.getComponent(0)).destroy();
        }
        container.removeAll();
        // The field is cleared only while it still refers to this dialog, so disposing an older
        // dialog never drops a newer one.
        if (panel.jDialog == this) {
            panel.jDialog = null;
        }
        super.dispose();
    }
}
