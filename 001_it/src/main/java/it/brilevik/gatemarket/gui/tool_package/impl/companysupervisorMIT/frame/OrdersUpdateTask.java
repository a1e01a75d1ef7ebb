/*
 * Handles an update notification for the orders frame. On success it writes the localized
 * LAST_UPDATE text, holding the listener's time formatted by the frame's shared date format, into
 * the last-update border title. On failure it shows an error dialog with the reply text and clears
 * the status bar.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;

import java.util.Date;

import javax.swing.JOptionPane;

import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;

class OrdersUpdateTask implements Runnable {

    final InquireMessageNotify response;
    final CompanySupervisorOrdersFrame frame;

    OrdersUpdateTask(final CompanySupervisorOrdersFrame frame, final InquireMessageNotify response) {
        this.frame = frame;
        this.response = response;
    }

    public void run() {
        if (response.isResult()) {
            // The time comes from frame.listener, not from the reply, and is taken as epoch
            // milliseconds for Date.
            final long v = frame.listener.getTime();
            final String text = ToolInstance.getI18NString(frame.getToolIdentifier(), "LAST_UPDATE", new String[] {
                    CompanySupervisorOrdersFrame.dateFormat.format(new Date(v))
            });
            frame.lastUpdateTitleBorder.setTitle(text);
        } else {
            // The "Request failed: " prefix is a literal, unlike the localized dialog title.
            MessageDialog messagePane = ToolFrame.getMessagePane(frame, false,
                    ToolInstance.getI18NString(frame.getToolIdentifier(), "ERROR"), "Request failed: " + response.getSpecification(),
                    JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
            messagePane.getOptionPane().addPropertyChangeListener(
                    new ErrorDialogCloseListener(frame));
            messagePane.setVisible(true);
            frame.setStatusBarText("");
        }
    }

} /*@jve:decl-index=0:visual-constraint="10,10"*/
