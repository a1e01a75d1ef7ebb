/*
 * Handles one reply to an order-removal submission. It counts down the frame's outstanding
 * removals, restoring the status once none remain, frees the order's registered id and reports the
 * outcome. While a removal notification dialog is visible, later outcomes are appended to it
 * rather than opening a new dialog, so a batch of removals collects in one window.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.util.IdRegistry;
import it.brilevik.gatemarket.util.ToolIdentifier;

import javax.swing.JOptionPane;

import unnamed.OrderUtils;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;

class OrdersRemoveResultTask implements Runnable {

    final SubmitMessageNotify response;
    final CompanySupervisorOrdersFrame frame;

    OrdersRemoveResultTask(final CompanySupervisorOrdersFrame frame, final SubmitMessageNotify response) {
        this.frame = frame;
        this.response = response;
    }

    public void run() {
        
        // Una richiesta di rimozione in sospeso in meno
        --frame.nroOfSubmit;
        
        // The <= 0 test still restores the status if replies outnumber the count. For example,
        // after 3 submissions the status returns on the third reply.
        if (frame.nroOfSubmit <= 0) {
            frame.setStatus(true, null);
        }

        final ToolIdentifier toolIdentifier = response.getUnit();
        // -1 means "no id": a missing or non-numeric OBJ_ID skips the release.
        int order = -1;
        try {
            order = Integer.parseInt(toolIdentifier.getProperty("OBJ_ID"));
        } catch (final NumberFormatException e) {
        }
        if (order != -1) {
            IdRegistry.release("csmit_orders", order);
        }

        MessageDialog messageDialog = null;
        final boolean isSuccess = response.isResult();
        String text;
        if (isSuccess) {
            // Both texts embed the OrderID property; the failure text also carries the reply's
            // specification.
            text = ToolInstance.getI18NString(frame.getToolIdentifier(), "REMOVE_ORD_SUCC", new String[] { toolIdentifier.getProperty("OrderID") });
        } else {
            text = ToolInstance.getI18NString(frame.getToolIdentifier(), "REMOVE_ORD_FAIL",
                    new String[] { toolIdentifier.getProperty("OrderID"), response.getSpecification() });
        }
        if (text != null) {
            // A visible dialog is reused, with its result type updated and the text appended. A
            // null or hidden dialog is replaced by a new one, which is stored in the frame for the
            // next reply.
            if (frame.dialogRemoveNotify != null && frame.dialogRemoveNotify.isVisible()) {
                OrderUtils.updateResultType(frame.dialogRemoveNotify, isSuccess, toolIdentifier);
                OrderUtils.appendMessage(frame.dialogRemoveNotify, text);
            } else {
                // The dialog title is localized through the reply's tool identifier, while the
                // message text uses the frame's.
                frame.dialogRemoveNotify = ToolFrame.getMessagePane(frame, false,
                        isSuccess ? ToolInstance.getI18NString(toolIdentifier, "INFORMATION") :
                                ToolInstance.getI18NString(toolIdentifier, "ERROR"),
                        text, isSuccess ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);

                frame.dialogRemoveNotify.setVisible(true);
            }
        }

    }

} /*@jve:decl-index=0:visual-constraint="10,10"*/
