/*
 * Handles the reply to a mass-cancel submission as a Runnable. It frees the request's registered
 * id and picks the window that should own the result dialog. It then shows the reply text as an
 * information message, or a localized failure text as an error message.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.util.IdRegistry;
import it.brilevik.gatemarket.util.ToolIdentifier;

import javax.swing.JOptionPane;

import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;

class MassCancelResultTask implements Runnable {

    final SubmitMessageNotify response;
    final MassCancellationFrame frame;

    MassCancelResultTask(final MassCancellationFrame frame, final SubmitMessageNotify response) {
        this.frame = frame;
        this.response = response;
    }

    public void run() {
        frame.setWaitState(true);
        
        final ToolIdentifier svresp = response.getUnit();
        // -1 means "no id": a missing or non-numeric OBJ_ID leaves it at -1, so nothing is
        // released.
        int oid = -1;
        try { 
            oid = Integer.parseInt(svresp.getProperty("OBJ_ID"));            
        } catch (NumberFormatException nfe) {            
        }
        if (oid != -1) {
            IdRegistry.release("OrderMassCancel", oid);
        }

        final String owner = svresp.getProperty("OWNER");
        ToolFrame owningFrame = frame;
        if (owner != null) {
            // Removing the OWNER entry from frame.owners uses each mapping only once; if no window
            // was mapped, the dialog stays owned by the mass-cancel frame.
            final ToolFrame processedFrame = (ToolFrame) frame.owners.remove(owner);
            if (processedFrame != null) {
                owningFrame = processedFrame;
            }
        }

        String msg = null;
        final boolean isSuccess = response.isResult();
        if (isSuccess) {
            msg = response.getSpecification();
        } else {
            // On failure the reply's specification is embedded in the localized MASS_CANCEL_FAIL
            // text.
            msg = ToolInstance.getI18NString(frame.getToolIdentifier(), "MASS_CANCEL_FAIL", new String[] { response.getSpecification() });
        }

        // A successful reply with no specification text shows no dialog at all.
        if (msg != null) {
            ToolFrame.getMessagePane(owningFrame, false, frame.getTitle(),
                                                         msg, isSuccess ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.ERROR_MESSAGE,
                                                         JOptionPane.DEFAULT_OPTION).setVisible(true);
        }
    }

} /*@jve:decl-index=0:visual-constraint="10,10"*/
