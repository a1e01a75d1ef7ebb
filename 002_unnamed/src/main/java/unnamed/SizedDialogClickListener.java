/*
 * Opens a sized text dialog on a click, seeded with the current value of the panel's sized-text
 * field.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util.SizedTextDialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

class SizedDialogClickListener extends MouseAdapter {
    final TransactionReportPanel panel;
    SizedDialogClickListener( TransactionReportPanel panel) { super(); this.panel = panel; }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Runs for each click of any button; the dialog is parented to the panel's window and gets
        // the panel, the sized-text title and the value 48.
        new SizedTextDialog(SwingUtilities.getWindowAncestor(panel),
                panel, ReportingConstants.SIZED_TEXT_TITLE, 48,
                panel.getComponentValue((JComponent)panel.components.get(ReportingConstants.SIZED_TEXT_FIELD)));
    }
}
