/*
 * Applies one chunk of an orders inquiry reply to the orders frame. Each reply is matched to the
 * current query through its qCounter property, and a reply from an earlier query is dropped. On
 * success the result panel is attached when the first data arrives, the row is added, and the
 * status is restored on the last chunk. On failure a warning or error dialog is shown. When the
 * stream ends or fails, the remove-all, refresh and filter controls are re-enabled.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;

class OrdersDataTask implements Runnable {

    final InquireMessageData response;
    final CompanySupervisorOrdersFrame frame;

    OrdersDataTask(final CompanySupervisorOrdersFrame frame, final InquireMessageData response) {
        this.frame = frame;
        this.response = response;
    }

    public void run() {
        final boolean isSuccess = response.isResult();

        final ToolIdentifier toolIdentifier = response.getUnit();

        final String counterProp = toolIdentifier.getProperty("qCounter");
        int counter = -1;
        try {
            counter = Integer.parseInt(counterProp);
        } catch (NumberFormatException nfe) {
        }

        // A missing counter, an unparsable one (left at -1) or one from an older query returns
        // before any UI change. For example, qCounter "3" while frame.counter is 4 is discarded.
        if (counterProp == null || counter != frame.counter) {
            return;
        }
        final boolean isOver = response.isLastOne();
        if (isSuccess) {
            // The result panel is added only while it has no parent, so packing and maximizing
            // happen once per attachment rather than on every chunk.
            if (frame.panelResult.getParent() == null) {
                frame.panelData.add(frame.panelResult, BorderLayout.CENTER);
                frame.setResizable(true);
                frame.pack();
                frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
            }

            String market = toolIdentifier.getProperty("market");
            String submarket = toolIdentifier.getProperty(AbstractSupervisorFrame.F_SubMarket);

            frame.addOrderRow(market, submarket, response.getData());

            if (isOver) {
                frame.setStatus(true, null);
            }
        } else {
            // A chain value of 2 is treated as an empty result and shown as a NO_DATA warning
            // instead of an error carrying the reply text.
            final boolean isEmpty = response.getChain() == 2L;
            MessageDialog messagePane = ToolFrame.getMessagePane(frame, false,
                    isEmpty ? ToolInstance.getI18NString(frame.getToolIdentifier(), "WARNING") : ToolInstance.getI18NString(frame
                            .getToolIdentifier(), "ERROR"), isEmpty ? ToolInstance.getI18NString(frame.getToolIdentifier(),
                    "NO_DATA") : response.getSpecification(), isEmpty ? JOptionPane.WARNING_MESSAGE : JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);

            messagePane.getOptionPane().addPropertyChangeListener(
                    new ErrorDialogCloseListener(frame));
            messagePane.setVisible(true);
            frame.setStatusBarText("");
        }
        if (isOver || !isSuccess) {
            // Remove-all is enabled only when the table holds rows; a failed first query with 0
            // rows leaves it disabled.
            frame.ordersRemoveAll.setEnabled(frame.table.getRowCount() > 0);
            frame.ordersRefresh.setEnabled(true);
            frame.ordersFilter.setEnabled(true);
        }
    }

} /*@jve:decl-index=0:visual-constraint="10,10"*/
