/*
 * Opens a value-list dialog on a click, seeded with the current value of the panel's value-list
 * field.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util.ValueListDialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

class ListDialogClickListener extends MouseAdapter {
    final TransactionReportPanel panel;
    ListDialogClickListener( TransactionReportPanel panel) { super(); this.panel = panel; }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Besides the window, panel and title, the dialog also gets the panel's listener; this
        // runs for each click of any button.
        new ValueListDialog(SwingUtilities.getWindowAncestor(panel),
                panel, panel.listener, ReportingConstants.VALUE_LIST_TITLE,
                panel.getComponentValue((JComponent)panel.components.get(ReportingConstants.VALUE_LIST_FIELD)));
    }
}
