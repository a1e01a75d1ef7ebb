/*
 * Opens an amount dialog when the attached component is clicked, seeded with the current value of
 * the panel's amount field.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util.SizedTextDialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

class AmountDialogClickListener extends MouseAdapter {
    final TransactionReportPanel panel;
    AmountDialogClickListener( TransactionReportPanel panel) { super(); this.panel = panel; }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Runs for every click of any button; the dialog is parented to the panel's window and
        // gets the panel, the amount title, the value 16 and the field's current value.
        new SizedTextDialog(SwingUtilities.getWindowAncestor(panel),
                panel, ReportingConstants.AMOUNT_TITLE, 16,
                panel.getComponentValue((JComponent)panel.components.get(ReportingConstants.AMOUNT_FIELD)));
    }
}
