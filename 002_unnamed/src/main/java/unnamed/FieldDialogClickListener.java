/*
 * Opens a text-list dialog on a click, seeded with the current value of the panel's text-list
 * field.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util.TextFieldListDialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

class FieldDialogClickListener extends MouseAdapter {
    final TransactionReportPanel panel;
    FieldDialogClickListener( TransactionReportPanel panel) { super(); this.panel = panel; }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Runs for each click of any mouse button; the dialog is parented to the panel's window
        // and also gets the panel and the title.
        new TextFieldListDialog(SwingUtilities.getWindowAncestor(panel),
                panel, ReportingConstants.TEXT_LIST_TITLE,
                panel.getComponentValue((JComponent)panel.components.get(ReportingConstants.TEXT_LIST_FIELD)));
    }
}
