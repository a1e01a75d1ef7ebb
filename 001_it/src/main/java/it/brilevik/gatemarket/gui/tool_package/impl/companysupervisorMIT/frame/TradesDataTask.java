/*
 * Applies one chunk of a trades inquiry reply to the trades frame. A reply whose qCounter does not
 * match the frame's current counter is dropped as stale. On success the result panel is attached
 * when the first data arrives, the trade row is added, and the status is restored on the last
 * chunk. On failure a warning or error dialog appears. When the stream ends or fails, the refresh
 * and filter controls are re-enabled.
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

class TradesDataTask implements Runnable {

    final InquireMessageData response;
    final CompanySupervisorTradesFrame frame;

    TradesDataTask(final CompanySupervisorTradesFrame frame, final InquireMessageData response) {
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

        // A missing, unparsable (-1) or outdated counter returns before any UI change; for
        // example, qCounter "7" against frame.counter 8 is ignored.
        if (counterProp == null || counter != frame.counter) {
            return;
        }
        final boolean isOver = response.isLastOne();
        if (isSuccess) {
            // The panel is attached only while it has no parent, so resizing, packing and
            // maximizing happen once rather than per chunk.
            if (frame.panelResult.getParent() == null) {
                frame.panelData.add(frame.panelResult, BorderLayout.CENTER);
                frame.setResizable(true);
                frame.pack();
                frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
            }
            String market = toolIdentifier.getProperty("market");
            // Unlike addOrderRow, the data comes first and the market second, and no submarket is
            // read.
            frame.addTradeRow(response.getData(), market);
            if (isOver) {
                frame.setStatus(true, null);
            }
        } else {
            // A chain value of 2 counts as an empty result and gets a NO_DATA warning in place of
            // an error showing the reply text.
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
            // Unlike the orders task, no remove-all control is touched here.
            frame.dealsRefresh.setEnabled(true);
            frame.tradesFilter.setEnabled(true);
        }
    }

} /*@jve:decl-index=0:visual-constraint="10,9"*/
